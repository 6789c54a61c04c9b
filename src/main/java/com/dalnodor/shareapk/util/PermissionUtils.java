package com.dalnodor.shareapk.util;

import android.content.Context;

/**
 * Wraps the permission check behind one call.
 */
public final class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        // True only when the call returns 0.
        return android.support.v4.content.a_2.a(context, permission) == 0;
    }
}
