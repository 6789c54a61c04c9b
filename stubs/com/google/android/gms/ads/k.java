package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the Google Mobile Ads SDK's InterstitialAd, under the names its callers use:
 * loading always succeeds without a network, and showing puts up a placeholder dialog.
 */
public final class k {

    private final Context context;
    private String adUnitId;
    private b_2 listener;
    private boolean loaded;

    public k(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad, then tells the listener. */
    public void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) listener.a();
        });
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad; closing it tells the listener. */
    public void b() {
        loaded = false;
        new AlertDialog.Builder(context)
                .setTitle("Advertisement")
                .setMessage("Ad placeholder for " + adUnitId)
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) listener.c();
                })
                .show();
    }
}
