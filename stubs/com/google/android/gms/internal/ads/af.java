package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Plain stand-in for the Google Mobile Ads SDK's entry point, under the names its callers use: no ad
 * service is reached, so initialising needs nothing.
 */
public final class af {

    private static final af instance = new af();

    public static af a() {
        return instance;
    }

    /** Initialises ads for the app id. */
    public void a(Context context, String appId) {
    }
}
