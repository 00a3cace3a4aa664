/*
 * Routes a game's payment work to several channel implementations built by a factory. A lazily
 * created singleton parses a JSON config, copies shared user fields into each channel entry and
 * initializes that channel, then sets the initialized flag. Messages sent before that are queued
 * and replayed after a successful init. Later messages go to every channel. Pay requests pick one
 * channel by name, and failures reach the stored callback as JSON with code and message.
 */
package com.lorlabex.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KGPay {

    public static final String _TAG = "[sdk-log-Pay]";
    /**
     * Init Failed
     */
    public static final int INIT_FAILED = 1001;
    /**
     * 支付方式不支持
     */
    public static final int NOT_SUPPORT_PAY_TYPE = 1002;
    /**
     * 初始化配置，解析失败
     */
    public static final int PARSE_CONFIG_FAILED = 1003;
    private static final String SDK_VERSION = "1.1.0";
    public static final String TYPE_RAZER = "razer";

    private static KGPay INSTANCE;
    private KGPaymentFactory mPayFactory;
    private OnPayCallback mCallback;
    /**
     * Stays null until a message arrives before init; set back to null once a successful init has
     * replayed the queue.
     */
    private List<JSONObject> mMsgDelayed;
    /**
     * Set only after every listed channel has been initialized; decides whether
     * sendMessageToPayment delivers or queues.
     */
    private boolean initialized;

    private KGPay() {
        this.mPayFactory = new KGPaymentFactory();
        KGLog.i(_TAG, "[KGPay] ==> sdk_version=" + SDK_VERSION + " & build_code=dev/MyCard:e6d8207300ea72f6f1b41410bcc04d43a94f790a");
    }

    public static KGPay getInstance() {

        if (INSTANCE == null)
            INSTANCE = new KGPay();

        return INSTANCE;
    }

    /**
     * 多渠道支付初始化
     *
     * @param activity   activity
     * @param configJsonStr json
     * @param callback   callback
     */
    public void initWithConfig(Activity activity, String configJsonStr, OnPayCallback callback) {

        KGLog.i(_TAG, "[KGPay | initWithConfig] ==> configJsonStr: " + configJsonStr);

        // Cleared first, so messages arriving during this call are queued rather than delivered.
        initialized = false;

        mCallback = callback;
        mPayFactory.reset();

        if (TextUtils.isEmpty(configJsonStr)) {

            KGLog.w(_TAG, "[KGPay | initWithConfig] ==> load init config is empty");

            initialized = false;

            if (mCallback != null) {

                JSONObject resultJson = JsonUtil.put("code", KGPay.INIT_FAILED);
                JsonUtil.put(resultJson, "message", "init failed: config is empty");

                mCallback.onPayCallback(resultJson);
            }

            return;
        }

        try {

            JSONObject jsonConfig = new JSONObject(configJsonStr);
            // The gameId, paymentId, gameUid, fpid and lang keys are required, and a missing one
            // throws into the INIT_FAILED branch; the appota and pkgChannel keys fall back to
            // empty strings.
            JSONObject userInfo = jsonConfig.getJSONObject("userInfo");

            String gameId = userInfo.getString("gameId");
            String appServId = userInfo.getString("paymentId");
            String gameUid = userInfo.getString("gameUid");
            String fpid = userInfo.getString("fpid");
            String lang = userInfo.getString("lang");
            String appotaCheckIdSecretKey = userInfo.optString("appotaCheckIdSecretKey");
            String appotaGameId = userInfo.optString("appotaGameId");
            String pkgChannel = userInfo.optString("pkgChannel");

            KGTools.init(activity);
            KGTools.setLang(lang);

            // A missing screenOffset becomes 0. A missing payChannelInfo initializes no channel,
            // yet init still counts as succeeded.
            int screenOffset = jsonConfig.optInt("screenOffset");
            JSONArray payChannelInfo = jsonConfig.optJSONArray("payChannelInfo");

            if (payChannelInfo != null) {

                for (int i = 0; i < payChannelInfo.length(); i++) {

                    JSONObject jsonPayConf = payChannelInfo.getJSONObject(i);

                    // Shared fields overwrite any same-named keys in the entry, so each channel
                    // reads one flat object.
                    jsonPayConf.put("gameId", gameId);
                    jsonPayConf.put("appServId", appServId);
                    jsonPayConf.put("gameUid", gameUid);
                    jsonPayConf.put("fpid", fpid);
                    jsonPayConf.put("lang", lang);
                    jsonPayConf.put("appotaCheckIdSecretKey", appotaCheckIdSecretKey);
                    jsonPayConf.put("appotaGameId", appotaGameId);
                    jsonPayConf.put("pkgChannel", pkgChannel);
                    jsonPayConf.put("screenOffset", screenOffset);


                    // An entry without payChannel throws mid-loop, leaving earlier channels
                    // initialized but the flag false.
                    BasePayment impl = mPayFactory.getPayImpl(jsonPayConf.getString("payChannel"));
                    impl.init(activity, jsonPayConf);
                }
            }

            initialized = true;
            KGLog.i(_TAG, "[KGPay|initWithConfig]==> KGPayment init succeed");

            // deliver messages queued before initialization
            if (mMsgDelayed != null) {

                KGLog.i(_TAG, "[KGPay|initWithConfig]==> task count: " + mMsgDelayed.size());

                // Replays from the end, so queued messages arrive newest first: with A, B, C
                // queued, C goes first, then B, then A. The list is non-empty here because it is
                // only created when a message is added.
                JSONObject jsonDelayed = mMsgDelayed.remove(mMsgDelayed.size() - 1);

                while (jsonDelayed != null) {

                    sendMessageToPayment(jsonDelayed);

                    if (mMsgDelayed.isEmpty())
                        break;

                    jsonDelayed = mMsgDelayed.remove(mMsgDelayed.size() - 1);
                }

                mMsgDelayed = null;
            }

        } catch (JSONException e) {

            KGLog.w(_TAG, "[KGPay | initWithConfig] ==> parse config failed", e);

            // The queue is kept, so its messages wait for the next successful init.
            initialized = false;

            if (mCallback != null) {

                JSONObject resultJson = JsonUtil.put("code", KGPay.INIT_FAILED);
                JsonUtil.put(resultJson, "message", "init failed: config is empty");

                mCallback.onPayCallback(resultJson);
            }
        }
    }

    /**
     * An unknown channel name is reported through the callback with NOT_SUPPORT_PAY_TYPE rather
     * than thrown; with no callback set, it is only logged.
     */
    public void pay(Activity activity, String paychannel, String goodInfo, String extras) {

        BasePayment payImpl = mPayFactory.getPayImpl(paychannel);

        if (payImpl == null) {

            KGLog.w(_TAG, "[KGPay|pay]==> not support pay type: " + paychannel);

            if (mCallback != null) {

                JSONObject jsonError = JsonUtil.put("code", KGPay.NOT_SUPPORT_PAY_TYPE);
                JsonUtil.put(jsonError, "message", "not support pay type");
                mCallback.onPayCallback(jsonError);
            }

            return;
        }

        payImpl.pay(activity, goodInfo, extras);
    }

    /**
     * Broadcasts to every channel once initialized; before that, the message is queued for
     * initWithConfig to replay.
     */
    public void sendMessageToPayment(JSONObject jsonData) {

        if (initialized) {

            for (BasePayment payment : mPayFactory.getAllPayImpl().values())
                payment.sendMessageToPayment(jsonData);

        } else {

            if (mMsgDelayed == null)
                mMsgDelayed = new ArrayList<>();

            mMsgDelayed.add(jsonData);

            KGLog.i(_TAG, "[KGPay|sendMessageToPayment]==> not initialized, task run delay");
        }
    }

    public OnPayCallback getCallback() {
        return mCallback;
    }
}
