/*
 * Passes an uninstall tap to the hosting screen with the row's position and APK file.
 */
package com.dalnodor.shareapk.adapter;

import android.view.View;

import com.dalnodor.shareapk.model.AppInfo;

final class UninstallClickListener implements View.OnClickListener {
final AppListAdapter adapter;
/**
 * The row's index in the adapter's shown list when it was bound; the screen can pass it to
 * removeItem.
 */
final int position;
final AppInfo app;

public final void onClick(View view) {
    adapter.actionListener.onUninstall(position, app.getFile());
}

UninstallClickListener(AppListAdapter adapter, int position, AppInfo app) {
    this.adapter = adapter;
    this.position = position;
    this.app = app;

}
}
