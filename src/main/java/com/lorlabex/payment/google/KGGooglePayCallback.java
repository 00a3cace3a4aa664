/*
 * Receives the Google payment's product list, purchase and consume results as JSON.
 */
package com.lorlabex.payment.google;

import org.json.JSONObject;

public interface KGGooglePayCallback {
    void onGetProductList(JSONObject result);

    void onPayResult(JSONObject result);

    void onConsumeResult(JSONObject result);
}
