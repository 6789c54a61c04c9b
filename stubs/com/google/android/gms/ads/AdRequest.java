package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK's AdRequest and its Builder.
 */
public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
