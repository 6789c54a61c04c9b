/*
 * Copies the row's APK into the app's save directory when both storage permissions are held;
 * otherwise it asks the hosting screen to deal with the missing permission.
 */
package com.dalnodor.shareapk.adapter;

import android.Manifest;
import android.view.View;

import com.dalnodor.shareapk.model.AppInfo;
import com.dalnodor.shareapk.task.SaveFileTask;
import com.dalnodor.shareapk.util.FileUtils;
import com.dalnodor.shareapk.util.PermissionUtils;

import java.io.File;

final class SaveClickListener implements View.OnClickListener {
final AppListAdapter adapter;
final AppInfo app;

public final void onClick(View view) {
    if (PermissionUtils.hasPermission(adapter.context, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionUtils.hasPermission(adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // Slashes in the app name are replaced so the name stays a single file name: "My/App"
        // becomes "My-App.apk" in the save directory.
        File target = new File(FileUtils.getSaveDirectory(adapter.context), "/" + app.getName().replace("/", "-") + ".apk");
        SaveFileTask task = new SaveFileTask(adapter.context, app.getName(), app.getFile(), target);
        // execute starts the task and returns at once, so the click handler does not wait for the
        // copy.
        task.execute();
    } else {
        // setActionListener must have been called before any click reaches this line, or the field
        // is still null here.
        adapter.actionListener.onPermissionDenied();
    }

}

SaveClickListener(AppListAdapter adapter, AppInfo app) {
    this.adapter = adapter;
    this.app = app;
}
}
