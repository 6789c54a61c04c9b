package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK's AdRequest.
 */
public final class e_2 {
}
