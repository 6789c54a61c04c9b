package com.dalnodor.shareapk.util.billing;

/**
 * The app's licence key and the part of the hidden strings' password are not in this source, and
 * none is made here: with no key, every signed purchase fails verification.
 */
public final class BillingKeys {

    public static final String KEY_PART = "";

    /**
     * Always null, so verify rejects every purchase signature.
     */
    public static String getPublicKey() {
        return null;
    }
}
