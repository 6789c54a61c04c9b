/*
 * Holds one installed app's display and file details in a serializable object: name, package name,
 * version, APK file, data directory, icon, system flag, size and install time. Values are set only
 * through the nine-argument constructor and read through getters, since there are no setters. The
 * no-argument constructor leaves object fields null and numeric fields zero.
 */
package com.dalnodor.shareapk.model;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.Serializable;

public final class AppInfo implements Serializable {

    private String name, packageName, version, dataDir;
    private File file;
    private Drawable icon;
    /**
     * Boxed, so isSystem() returns null for objects made with the no-argument constructor.
     */
    private Boolean isSystem;
    /**
     * Filled from the constructor's apkSize argument, in whatever unit the caller passes.
     */
    private double size;
    private long installTime;

    public AppInfo() {
    }

    public AppInfo(String name, String packageName, String version, File file, String dataDir, Drawable icon,
                   Boolean isSystem, double apkSize, long installTime) {
        this.name = name;
        this.packageName = packageName;
        this.version = version;
        this.file = file;
        this.dataDir = dataDir;
        this.icon = icon;
        this.isSystem = isSystem;
        this.size = apkSize;
        this.installTime = installTime;
    }

    /**
     * @return the name
     */
    public final String getName() {
        return this.name;
    }

    /**
     * @return the package name
     */
    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * @return the icon
     */
    public final Drawable getIcon() {
        return this.icon;
    }

    /**
     * @return the install time
     */
    public final long getInstallTime() {
        return this.installTime;
    }

    /**
     * @return the version
     */
    public final String getVersion() {
        return this.version;
    }

    /**
     * @return the file
     */
    public final File getFile() {
        return this.file;
    }

    /**
     * @return the size
     */
    public final double getSize() {
        return this.size;
    }

    /**
     * @return whether this is a system app
     */
    public final Boolean isSystem() {
        return this.isSystem;
    }
}
