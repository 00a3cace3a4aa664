/*
 * Stand-in for the Play Billing client and the Play Store behind it (see README): no billing
 * service can be reached here. Only what the SDK calls is here.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase, read from the store's JSON of it.
 */
public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    public Purchase(String originalJson, String signature) throws JSONException {
        mOriginalJson = originalJson;
        mSignature = signature;
        mJson = new JSONObject(originalJson);
    }

    public String getOrderId() {
        return mJson.optString("orderId");
    }

    public String getPackageName() {
        return mJson.optString("packageName");
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        // Only the productIds array is read; Play Billing also takes a single productId field,
        // which gives an empty list here.
        JSONArray ids = mJson.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            products.add(ids.optString(i));
        }
        return products;
    }

    public long getPurchaseTime() {
        return mJson.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        // Gives the raw field, 0 when absent; Play Billing maps it to PURCHASED or PENDING.
        return mJson.optInt("purchaseState");
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged");
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(mJson.optString("obfuscatedAccountId"), mJson.optString("obfuscatedProfileId"));
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    String getProductType() {
        return mJson.optString("productType");
    }
}
