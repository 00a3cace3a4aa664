/*
 * Stand-in for the Razer payment channel and the Razer payment service behind it, which cannot be
 * had here. It logs its channel config and each message, and answers every pay as not paid.
 */
package com.lorlabex.payment.razer;

import android.app.Activity;

import com.lorlabex.payment.BasePayment;
import com.lorlabex.payment.KGPay;
import com.lorlabex.payment.OnPayCallback;
import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;

import org.json.JSONObject;

public final class KGRazerPayment extends BasePayment {

    private static final String TAG = "[sdk-log-Pay-razer]";

    /**
     * The code of a pay that the service did not complete.
     */
    public static final int PAY_NOT_COMPLETED = 2001;

    @Override
    public void init(Activity activity, JSONObject channelConfig) {
        KGLog.i(TAG, "[KGRazerPayment|init]==> config: ", channelConfig);
    }

    @Override
    public void pay(Activity activity, String goodInfo, String extras) {
        OnPayCallback callback = KGPay.getInstance().getCallback();
        if (callback == null) return;
        JSONObject result = JsonUtil.put("code", PAY_NOT_COMPLETED);
        JsonUtil.put(result, "message", "razer: not paid");
        JsonUtil.put(result, "goodInfo", goodInfo);
        callback.onPayCallback(result);
    }

    @Override
    public void sendMessageToPayment(JSONObject message) {
        KGLog.i(TAG, "[KGRazerPayment|sendMessageToPayment]==> ", message);
    }
}
