package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the Google Mobile Ads SDK's MobileAds: no ad service is reached, so
 * initialising needs nothing.
 */
public final class MobileAds {

    /**
     * Empty here, unlike the real SDK, which initialises with the app ID.
     */
    public static void initialize(Context context, String appId) {
    }
}
