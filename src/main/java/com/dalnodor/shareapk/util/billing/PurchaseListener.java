package com.dalnodor.shareapk.util.billing;

/**
 * Called once per launchPurchaseFlow: either when starting fails or from handleActivityResult.
 */
public interface PurchaseListener {
    /**
     * Purchase is null when the purchase failed before the store returned one.
     */
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
