package com.dalnodor.shareapk.util.billing;

/**
 * Told when the store reports that the purchases changed.
 */
public interface BillingUpdateListener {
    /**
     * Called from BillingReceiver.onReceive, once for each purchases-updated broadcast.
     */
    void queryInventory();
}
