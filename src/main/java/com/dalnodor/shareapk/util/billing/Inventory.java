package com.dalnodor.shareapk.util.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases the store reports as owned, by sku.
 */
public final class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // Keeps one purchase per sku, so a later purchase with the same sku replaces the earlier
        // one.
        purchases.put(purchase.getSku(), purchase);
    }
}
