/*
 * Receives an inventory query's result and verified purchases, on the main thread.
 */
package com.dalnodor.shareapk.util.billing;

public interface InventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
