/*
 * Opens the row's app page in a store when the package name is tapped, and falls back to the
 * store's web page if the market link cannot be opened.
 */
package com.dalnodor.shareapk.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalnodor.shareapk.model.AppInfo;

final class StoreClickListener implements View.OnClickListener {
final AppListAdapter adapter;
final AppInfo app;

public final void onClick(View view) {
    try {
        String marketUri = "market://details?id=" + this.app.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
        this.adapter.context.startActivity(intent);
    } catch (Exception exception) {
        // Reached when starting the market link throws, for example when no installed app handles
        // that scheme.
        String webUri = "https://play.google.com/store/apps/details?id=" + this.app.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUri));
        this.adapter.context.startActivity(intent);
    }

}

StoreClickListener(AppListAdapter adapter, AppInfo app) {
    this.adapter = adapter;
    this.app = app;
}
}
