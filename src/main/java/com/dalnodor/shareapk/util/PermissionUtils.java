/*
 * Reports whether the given runtime permission is currently granted to the app, using the support
 * library's compatible check.
 */
package com.dalnodor.shareapk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
