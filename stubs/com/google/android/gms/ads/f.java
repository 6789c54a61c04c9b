package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK's AdRequest.Builder: a() builds the request.
 */
public final class f {

    public e_2 a() {
        return new e_2();
    }
}
