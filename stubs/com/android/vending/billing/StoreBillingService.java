package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the store app's billing service, which is not rebuilt: it answers unpaid.
 * Nothing is owned and every purchase ends cancelled, unless a test's own call to own() records an
 * item; the store's purchase data is then reported unsigned.
 */
public final class StoreBillingService extends IInAppBillingService.Stub {

    private static final int OK = 0, USER_CANCELLED = 1, BILLING_UNAVAILABLE = 3, ITEM_ALREADY_OWNED = 7;

    /** Payloads of the owned items, by sku. */
    private final Map<String, String> owned = new HashMap<>();

    public void own(String sku, String payload) {
        owned.put(sku, payload);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>(), signatures = new ArrayList<>();
        for (Map.Entry<String, String> item : owned.entrySet()) {
            try {
                data.add(new JSONObject().put("packageName", packageName).put("productId", item.getKey())
                        .put("purchaseState", 0).put("developerPayload", item.getValue()).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            signatures.add("");
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", OK);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        // Never OK, so there is no BUY_INTENT; the store puts a PendingIntent under that key when
        // a purchase can start.
        result.putInt("RESPONSE_CODE", owned.containsKey(sku) ? ITEM_ALREADY_OWNED : USER_CANCELLED);
        return result;
    }
}
