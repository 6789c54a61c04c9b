/*
 * Stores list and sort preferences in a private SharedPreferences file named shareapk. One editor
 * is created in the constructor and reused by every setter. Each setter commits synchronously
 * before returning.
 */
package com.dalnodor.shareapk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Settings {

    Context context;
    int mode = Context.MODE_PRIVATE;
    SharedPreferences prefs;
    SharedPreferences defaultPrefs;
    SharedPreferences.Editor editor;

    public Settings(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("shareapk", mode);
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.editor = this.prefs.edit();
    }

    public final boolean getSystemApps() {
        // Defaults to false until setSystemApps stores a value.
        return this.prefs.getBoolean("systemApps", false);
    }

    public final void setSystemApps(boolean value) {
        this.editor.putBoolean("systemApps", value).commit();
    }

    /**
     * Defaults to true when nothing is stored under this key.
     */
    public final boolean getNonSystemApps() {
        // Whether ads are shown: true until the remove-ads purchase is found.
        return this.prefs.getBoolean("nonSystemApps", true);
    }

    public final void setNonSystemApps(boolean value) {
        this.editor.putBoolean("nonSystemApps", value).commit();
    }

    public final boolean isAscending() {
        // Defaults to true when the key is absent.
        return this.prefs.getBoolean("isascending", true);
    }

    public final void setAscending(boolean isAscending) {
        this.editor.putBoolean("isascending", isAscending).commit();
    }

    public final void setSortMode(String mode) {
        // Commits like the other setters, only in two separate calls.
        this.editor.putString("sort_mode", mode);
        this.editor.commit();
    }

    public final void setCheckedItemId(int id) {
        this.editor.putInt("checked_item_id", id).commit();
    }

    public final int getCheckedItemId() {
        // Returns 0 when no id has been stored.
        return this.prefs.getInt("checked_item_id", 0);
    }
}
