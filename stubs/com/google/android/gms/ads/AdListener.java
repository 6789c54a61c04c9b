package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK's AdListener.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
