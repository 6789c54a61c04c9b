package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK's AdListener, under the names its callers use.
 */
public abstract class b_2 {

    /** An ad has loaded. */
    public void a() {
    }

    /** An ad failed to load. */
    public void a(int errorCode) {
    }

    /** A shown ad was closed. */
    public void c() {
    }
}
