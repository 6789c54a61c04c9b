package com.dalnodor.shareapk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppVersion {

    /**
     * The version name from the manifest, or an empty string when the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 fetch only the basic package info, which already holds versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
