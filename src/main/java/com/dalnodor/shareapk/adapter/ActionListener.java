/*
 * Callbacks the row buttons use to hand permission and uninstall requests to the hosting screen.
 */
package com.dalnodor.shareapk.adapter;

import java.io.File;

public interface ActionListener {
    void onPermissionDenied();

    void onUninstall(int position, File file);
}
