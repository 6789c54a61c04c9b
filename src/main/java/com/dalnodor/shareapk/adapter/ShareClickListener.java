/*
 * Shares the row's APK through a file placed in the app's save directory when both storage
 * permissions are held; otherwise it reports the missing permission to the hosting screen.
 */
package com.dalnodor.shareapk.adapter;

import android.Manifest;
import android.view.View;

import com.dalnodor.shareapk.model.AppInfo;
import com.dalnodor.shareapk.task.ShareFileTask;
import com.dalnodor.shareapk.util.FileUtils;
import com.dalnodor.shareapk.util.PermissionUtils;

import java.io.File;

final class ShareClickListener implements View.OnClickListener {
final AppListAdapter adapter;
final AppInfo app;

public final void onClick(View view) {
    if (PermissionUtils.hasPermission(adapter.context, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionUtils.hasPermission(adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // Builds the same target path that saving uses, so sharing and saving an app use one file
        // name.
        File target = new File(FileUtils.getSaveDirectory(adapter.context), "/" + app.getName().replace("/", "-") + ".apk");
        ShareFileTask task = new ShareFileTask(adapter.context, app.getName(), app.getFile(), target);
        // The task gets the source APK and the target file; this handler returns as soon as the
        // task starts.
        task.execute();
    } else {
        // Depends on an action listener set on the adapter beforehand, as with saving.
        adapter.actionListener.onPermissionDenied();
    }

}

ShareClickListener(AppListAdapter adapter, AppInfo app) {

    this.adapter= adapter;
    this.app = app;
}
}
