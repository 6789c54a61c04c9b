/*
 * Starts the row's app when its icon is tapped and shows a toast if it cannot be started.
 */
package com.dalnodor.shareapk.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnodor.shareapk.model.AppInfo;
import com.dalnodor.shareapk.util.MiscUtils;

final class LaunchClickListener implements View.OnClickListener {
final AppListAdapter adapter;
final AppInfo app;

public final void onClick(View view) {
    try {
        // getLaunchIntentForPackage returns null for a package that has no launchable activity;
        // the catch turns any failure to start into the toast.
        Intent launchIntent = adapter.context.getPackageManager().getLaunchIntentForPackage(this.app.getPackageName());
        adapter.context.startActivity(launchIntent);
    } catch (Exception exception) {
        MiscUtils.showToast("Can't launch app", adapter.context);
    }

}

LaunchClickListener(AppListAdapter adapter, AppInfo app) {
    this.adapter = adapter;
    this.app = app;

}
}
