/*
 * Receives each KGPay result as one JSON object with its code.
 */
package com.lorlabex.payment;

import org.json.JSONObject;

public interface OnPayCallback {
    void onPayCallback(JSONObject result);
}
