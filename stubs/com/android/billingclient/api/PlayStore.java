/*
 * Stand-in for the Play Billing client and the Play Store behind it (see README): no billing
 * service can be reached here. Only what the SDK calls is here.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The store behind the client: a catalog that the host fills, and the purchases owned. A purchase
 * flow answers unpaid while paying is off; nothing outside the tests turns it on.
 */
public final class PlayStore {

    static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    static final List<Purchase> owned = new ArrayList<>();
    static boolean paying;
    private static int sOrderCount;

    /**
     * Puts a product in the catalog. productType is BillingClient.ProductType.INAPP or SUBS.
     */
    public static synchronized void addProduct(String productId, String productType, String title, String description,
                                               long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
        catalog.put(productId, new ProductDetails(productId, productType, title, description,
                priceAmountMicros, priceCurrencyCode, formattedPrice));
    }

    static synchronized List<ProductDetails> find(List<QueryProductDetailsParams.Product> products) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : products) {
            ProductDetails details = catalog.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        return found;
    }

    static synchronized Purchase buy(ProductDetails details, String packageName, String profileId, String accountId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA." + (++sOrderCount));
        json.put("packageName", packageName);
        json.put("productIds", new JSONArray().put(details.getProductId()));
        json.put("productType", details.getProductType());
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
        json.put("purchaseToken", UUID.randomUUID().toString());
        json.put("acknowledged", false);
        json.put("obfuscatedProfileId", profileId);
        json.put("obfuscatedAccountId", accountId);
        Purchase purchase = sign(json);
        owned.add(purchase);
        return purchase;
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.getProductType().equals(productType)) purchases.add(purchase);
        }
        return purchases;
    }

    static synchronized boolean consume(String purchaseToken) {
        Purchase purchase = ownedByToken(purchaseToken);
        return purchase != null && owned.remove(purchase);
    }

    static synchronized boolean acknowledge(String purchaseToken) throws JSONException {
        Purchase purchase = ownedByToken(purchaseToken);
        if (purchase == null) return false;
        owned.set(owned.indexOf(purchase), sign(new JSONObject(purchase.getOriginalJson()).put("acknowledged", true)));
        return true;
    }

    private static Purchase ownedByToken(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    /**
     * The store holds no signing key, so the signature is a digest of the purchase's JSON.
     */
    private static Purchase sign(JSONObject json) throws JSONException {
        String originalJson = json.toString();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            return new Purchase(originalJson, Base64.getEncoder().encodeToString(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
