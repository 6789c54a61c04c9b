package com.dalnodor.shareapk.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the store's purchase data.
 */
public final class Purchase {

    private final String sku;
    private final String token;

    Purchase(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        // A missing productId throws JSONException, while a missing developerPayload gives an
        // empty token.
        sku = data.getString("productId");
        token = data.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    /**
     * The payload given when the purchase was made.
     */
    public String getToken() {
        return token;
    }
}
