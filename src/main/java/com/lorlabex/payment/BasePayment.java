package com.lorlabex.payment;

import android.app.Activity;

import org.json.JSONObject;

/**
 * One payment channel. Its results go back through KGPay's callback.
 */
public abstract class BasePayment {

    public abstract void init(Activity activity, JSONObject channelConfig);

    public abstract void pay(Activity activity, String goodInfo, String extras);

    public abstract void sendMessageToPayment(JSONObject message);
}
