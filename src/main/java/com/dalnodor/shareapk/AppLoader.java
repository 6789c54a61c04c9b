/*
 * Reads every installed package on a background thread and sorts each one into the activity's user
 * or system list, then builds the two list adapters on the UI thread. The constructor must run
 * before execution, because it creates the two lists that the loader fills. The completion hook
 * wires an adapter to each list, makes the user list the active one and asks the activity to sort
 * again. A progress percentage is published after each package, whether the package was kept or
 * skipped.
 */
package com.dalnodor.shareapk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.dalnodor.shareapk.adapter.AppListAdapter;
import com.dalnodor.shareapk.model.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Runs once per execution; its progress counters are not reset, so a new instance is needed for
 * each reload.
 */
final class AppLoader extends AsyncTask {
final MainActivity activity;
/**
 * Counts every package examined, including skipped ones, so the final percentage reaches 100.
 */
private Integer progress = 0;
/**
 * Set inside loadApps before the loop, so it is null until loading starts.
 */
private Integer totalCount;

@Override
protected final Object doInBackground(Object[] params) {
    // loadApps always returns null, so the result handed to onPostExecute carries nothing.
    return this.loadApps();
}

@Override
protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    // Each adapter wraps the activity's list itself, not a copy, so later removals through the
    // adapter change the activity's list too.
    this.activity.userAdapter = new AppListAdapter(this.activity.userApps, this.activity.context);
    this.activity.systemAdapter = new AppListAdapter(this.activity.systemApps, this.activity.context);
    // The user apps are what the screen shows first.
    this.activity.activeAdapter = this.activity.userAdapter;
    // Called last, once both adapters exist and activeAdapter is set.
    this.activity.reapplySort();
}

public AppLoader(MainActivity activity) {
    this.activity = activity;
    // Both lists are created here, before execution starts, so the activity never sees them as
    // null while loading runs. They are synchronized, as the search filters copy them on their own
    // thread while the UI thread removes or sorts apps.
    this.activity.userApps = Collections.synchronizedList(new ArrayList());
    this.activity.systemApps = Collections.synchronizedList(new ArrayList());
}

private Void loadApps() {
    PackageManager packageManager = this.activity.getPackageManager();
    // The returned list fixes totalCount below.
    List packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);

    this.totalCount = packages.size();
    Iterator iterator = packages.iterator();

    while (iterator.hasNext()) {
        PackageInfo info = (PackageInfo)iterator.next();
        // Packages with an empty label or package name are skipped, though they still advance the
        // progress count below.
        if (!packageManager.getApplicationLabel(info.applicationInfo).equals("") && !info.packageName.equals("")) {
            File apkFile = new File(info.applicationInfo.sourceDir);
            String packageName;
            long size;
            AppInfo app;

            // FLAG_SYSTEM is a single bit; a package whose flags have it set goes to the system
            // list, and any other package goes to the user list.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                try {
                    packageName = info.packageName;
                    String versionName = info.versionName;
                    File sourceFile = new File(info.applicationInfo.sourceDir);
                    String dataDir = info.applicationInfo.dataDir;
                    Drawable icon = packageManager.getApplicationIcon(info.applicationInfo);
                    Boolean isSystem = false;
                    size = apkFile.length();
                    long lastModified = apkFile.lastModified();
                    // The app is added only when every step above succeeds; if the icon load runs
                    // out of memory, the catch below rebuilds the entry with a bundled icon.
                    app = new AppInfo(packageManager.getApplicationLabel(info.applicationInfo).toString(), packageName, versionName, sourceFile, dataDir, icon, isSystem, size, lastModified);
                    this.activity.userApps.add(app);
                } catch (OutOfMemoryError outOfMemory) {
                    // fall back to a generic icon when the app icon cannot be loaded
                    packageName = info.packageName;
                    String versionName = info.versionName;
                    File sourceFile = new File(info.applicationInfo.sourceDir);
                    String dataDir = info.applicationInfo.dataDir;
                    Drawable icon = this.activity.getResources().getDrawable(R.drawable.ic_android_black_24dp);
                    Boolean isSystem = false;
                    size = apkFile.length();
                    long lastModified = apkFile.lastModified();
                    app = new AppInfo(packageManager.getApplicationLabel(info.applicationInfo).toString(), packageName, versionName, sourceFile, dataDir, icon, isSystem, size, lastModified);
                    this.activity.userApps.add(app);
                } catch (Exception exception) {
                    // Any other failure drops only this package, and the loop goes on to the next
                    // one.
                    exception.printStackTrace();
                }
            } else {
                try {
                    packageName = info.packageName;
                    String versionName = info.versionName;
                    File sourceFile = new File(info.applicationInfo.sourceDir);
                    String dataDir = info.applicationInfo.dataDir;
                    Drawable icon = packageManager.getApplicationIcon(info.applicationInfo);
                    // A true flag makes the adapter hide the uninstall button for this row.
                    Boolean isSystem = true;
                    size = apkFile.length();
                    long lastModified = apkFile.lastModified();
                    app = new AppInfo(packageManager.getApplicationLabel(info.applicationInfo).toString(), packageName, versionName, sourceFile, dataDir, icon, isSystem, size, lastModified);
                    this.activity.systemApps.add(app);
                } catch (OutOfMemoryError outOfMemory) {
                    // fall back to a generic icon when the app icon cannot be loaded
                    packageName = info.packageName;
                    String versionName = info.versionName;
                    File sourceFile = new File(info.applicationInfo.sourceDir);
                    String dataDir = info.applicationInfo.dataDir;
                    Drawable icon = this.activity.getResources().getDrawable(R.drawable.ic_android_black_24dp);
                    Boolean isSystem = true;
                    size = apkFile.length();
                    long lastModified = apkFile.lastModified();
                    app = new AppInfo(packageManager.getApplicationLabel(info.applicationInfo).toString(), packageName, versionName, sourceFile, dataDir, icon, isSystem, size, lastModified);
                    this.activity.systemApps.add(app);
                } catch (Exception exception) {
                    // As in the user branch, a failure here loses only this one package.
                    exception.printStackTrace();
                }
            }
        }

        this.progress = this.progress + 1;
        // Multiplying before dividing keeps an integer percent: 3 of 8 packages gives 300 / 8 =
        // 37, published as "37.0". The loop body runs only when totalCount is above zero, so it
        // never divides by zero.
        this.publishProgress(Double.toString(this.progress * 100 / this.totalCount));
    }

    return null;
}
}
