/*
 * Wraps the Play Billing client in one shared instance that loads product details, starts purchase
 * flows, reports purchase outcomes, and consumes or acknowledges purchases. Every result goes to
 * one KGGooglePayCallback as a JSON object with errorCode and errorMessage. Each action goes
 * through execute, which runs it at once when the client is marked connected and otherwise
 * connects first and runs it after a successful setup. initProductList fills mSkuDetailMap, and
 * pay looks products up there, so products must be loaded before paying. Purchases arrive in
 * onPurchasesUpdated, or later through checkOwnedPurchases, and consumePurchase takes back the
 * JSON that toPurchaseJson built.
 */
package com.lorlabex.payment.google;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGActivityLifecycle;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.StrUtil;
import com.lorlabex.tools.ThreadUtil;
import com.lorlabex.tools.bi_helper.BiHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kg.sdk.payment.google.Version;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the billing client's PurchasesUpdatedListener, so every purchase flow launched by
 * pay ends in onPurchasesUpdated on this object.
 */
public final class KGGooglePayment implements PurchasesUpdatedListener {

    public static final String TAG = "[sdk-log-gp-pay]";

    /**
     * Created once in the constructor and shared by all queries, flows, consumes and
     * acknowledgements; its connection state is tracked separately in isBindSuccess.
     */
    private final BillingClient mClient;

    /**
     * Product id to details, replaced by a new map on each initProductList call and filled by both
     * query passes; pay reads it to find what to launch, and callbackSkuDetailData turns it into
     * the product list.
     */
    private HashMap<String, ProductDetails> mSkuDetailMap;

    /**
     * Set by initProductList and used by every pay, consume and product-list result path, so
     * initProductList has to run before any of them report.
     */
    private KGGooglePayCallback mCallback;
    private String              mPaymentServer;
    /**
     * Set to true only after a setup result of OK and cleared on a failed setup or a disconnect;
     * execute reads it to decide whether to reconnect first.
     */
    private boolean             isBindSuccess;

    private static KGGooglePayment instance;

    /**
     * Lazily builds the single instance under the class lock, so concurrent first calls still
     * share one billing client.
     */
    public static synchronized KGGooglePayment Instance() {
        if (instance == null) instance = new KGGooglePayment();
        return instance;
    }

    private KGGooglePayment() {
        Version.print();
        // Pending purchases are enabled for one-time products, so a purchase can arrive in a
        // pending state; handlePurchase reports those with code 52008.
        PendingPurchasesParams enablePending = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        mClient = BillingClient.newBuilder(KGTools.getAppContext())
                .setListener(this)
                .enablePendingPurchases(enablePending)
                .build();
        // Each time an activity restarts, owned purchases are queried again, which picks up
        // purchases that finished while the app was away.
        KGActivityLifecycle.instance().registerLifecycle(new KGActivityLifecycle.LifecycleCallback() {
            @Override
            public void onRestarted(Activity activity) {
                checkOwnedPurchases();
            }
        });
    }

    /**
     * Splits the JSON array of ids into subscriptions and one-time products with isSub, then
     * queries one-time products, then subscriptions inside the first query's completion, and
     * reports the merged map only after both have finished. A malformed skuList is caught and
     * logged, and no product-list result is sent.
     */
    public void initProductList(String skuList, KGGooglePayCallback cb) {
        mCallback = cb;
        try {
            // 商品列表
            JSONArray productIds = new JSONArray(skuList);
            List<String> inapp = new ArrayList<>();
            List<String> subs = new ArrayList<>();
            for (int i = 0; i < productIds.length(); i++) {
                String productId = productIds.getString(i);
                if (isSub(productId)) {
                    subs.add(productId);
                } else {
                    inapp.add(productId);
                }
            }

            // Reset before either query so products from an earlier call do not survive; both
            // query callbacks write into this same map.
            mSkuDetailMap = new HashMap<>();
            // Nesting keeps the two queries in sequence, so callbackSkuDetailData sees both types;
            // querySkuDetails completes at once for an empty list, so a list of only subscriptions
            // still reaches the second query.
            querySkuDetails(BillingClient.ProductType.INAPP, inapp, (inappDone, inappMsg) -> {
                querySkuDetails(BillingClient.ProductType.SUBS, subs, (subsDone, subsMsg) -> {
                    callbackSkuDetailData();
                });
            });

        } catch (Exception e) {
            KGLog.e(TAG, "[KGGooglePayment|initProductList] init product list failed", e);
        }
    }

    public void pay(String productId, String payload) {
        pay(productId, payload, null);
    }

    public void pay(String productId, String payload, String accountId) {
        execute(() -> {
            ProductDetails productDetails = mSkuDetailMap.get(productId);
            if (productDetails != null) {
                KGLog.i(TAG, "[KGGooglePayment|pay]==> sku: ", productDetails.toString());

                String offerToken = null;
                // Only subscriptions carry offer details, and the first offer's token is used;
                // one-time products leave the token null and none is set on the builder.
                if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                    offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                }
                Activity activity = KGTools.getActivity();
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
                if (!TextUtils.isEmpty(offerToken)) builder.setOfferToken(offerToken);
                productDetailsParamsList.add(builder.build());
                // The analytics report is wrapped on its own, so a failure while sending it is
                // only logged and does not stop the purchase flow.
                try {
                    JSONObject json = new JSONObject();
                    JsonUtil.put(json, "event", "sdk_pay_start_native");
                    JsonUtil.put(json, "productId", productId);
                    JsonUtil.put(json, "payload", fixNull(payload));
                    JsonUtil.put(json, "channel", "google");
                    BiHelper.sendBi(json);
                } catch (Throwable e) {
                    Log.d(TAG, "KGGooglePayment.pay report bi error", e);
                }
                // The billing flow is started on the UI thread with the activity read before the
                // switch, because launching the flow needs a foreground activity.
                ThreadUtil.runOnUI(() -> {
                    BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setIsOfferPersonalized(true)
                            .setObfuscatedProfileId(fixNull(payload));
                    // For example, accountId "42" gives "u.42"; with an empty accountId and
                    // payload "abc" it gives "u.abc", and with both null Java string concatenation
                    // gives "u.null".
                    flowParams.setObfuscatedAccountId("u." + (!TextUtils.isEmpty(accountId) ? accountId : payload));
                    mClient.launchBillingFlow(activity, flowParams.build());
                });
            } else {
                mCallback.onPayResult(getFailJson(52001, "[GooglePlay] init productInfo fail！"));
            }
        });
    }

    /**
     * Turns a null payload into the text "null", so the profile id and the reported JSON fields
     * always get a string.
     */
    private static String fixNull(String payload) {
        return payload == null ? "null" : payload;
    }

    /**
     * Takes a JSON object shaped like the one toPurchaseJson produces (productId, token, order_id,
     * payload, and for subscriptions original_json and signature). It consumes one-time products
     * and acknowledges subscriptions on a background thread, and reports through onConsumeResult.
     * A failed result carries extCmd "server_consume" with the original input in extData.
     */
    public void consumePurchase(final String json) {
        KGLog.i(TAG, "KGGooglePayment::consumePurchase > ", json);
        execute(() -> ThreadUtil.start(() -> {
            JSONObject jsonObject = JsonUtil.buildJSONObject(json);
            final String productId = jsonObject.optString("productId");
            // Shared completion for both branches; the action string ("consume" or "acknowledge")
            // is passed in but not put into the result JSON.
            OnComplete<BillingResult> complete = (billingResult, action) -> {
                JSONObject jsonResult = new JSONObject();
                JsonUtil.put(jsonResult, "order_id", jsonObject.optString("order_id"));
                JsonUtil.put(jsonResult, "payload", jsonObject.optString("payload"));
                JsonUtil.put(jsonResult, "productId", productId);
                // Only OK maps to errorCode 0; any other billing code is passed through unchanged
                // as errorCode.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    JsonUtil.put(jsonResult, "errorCode", 0);
                    JsonUtil.put(jsonResult, "errorMessage", "Google: success");
                } else {
                    JsonUtil.put(jsonResult, "errorCode", billingResult.getResponseCode());
                    JsonUtil.put(jsonResult, "errorMessage", "Google: consume fail, " + billingResult);
                    JsonUtil.put(jsonResult, "extCmd", "server_consume");
                    JsonUtil.put(jsonResult, "extData", jsonObject);
                }
                mCallback.onConsumeResult(jsonResult);
            };
            String token = jsonObject.optString("token");
            // Subscriptions are routed by the same name rule used when loading products, so a
            // product id must keep its suffix or keyword to be acknowledged rather than consumed.
            if (isSub(productId)) {
                // Missing fields default to an empty object and an empty signature, which still
                // lets a Purchase be built so its acknowledged flag can be read.
                String originalJson = jsonObject.optString("original_json", "{}");
                String signature = jsonObject.optString("signature", "");
                consumeSubs(token, originalJson, signature, complete);
            } else {
                consumeInApp(token, complete);
            }
        }));
    }

    /**
     * Consuming removes ownership of a one-time product so it can be bought again; the completion
     * runs on whatever thread the billing client uses for the consume callback.
     */
    private void consumeInApp(String purchaseToken, OnComplete<BillingResult> complete) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // Consume purchase
        mClient.consumeAsync(consumeParams, (billingResult, consumedToken) -> {
            KGLog.i_F(TAG, "KGGooglePayment::consumeInApp > {0} | token: {1}", billingResult, consumedToken);
            complete.onCallback(billingResult, "consume");
        });
    }

    /**
     * Rebuilds the Purchase from its original JSON and signature to read its acknowledged flag,
     * and calls acknowledgePurchase only when that flag is false. Any exception from parsing or
     * the call is caught and logged.
     */
    private void consumeSubs(String purchaseToken, String originalJson, String signature, OnComplete<BillingResult> complete) {
        try {
            Purchase purchase = new Purchase(originalJson, signature);
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams ackPurchase = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                mClient.acknowledgePurchase(ackPurchase, (billingResult) -> {
                    KGLog.i_F(TAG, "KGGooglePayment::consumeSubs > ret: {0}", billingResult);
                    complete.onCallback(billingResult, "acknowledge");
                });
            }
        } catch (Throwable e) {
            KGLog.e(TAG, "KGGooglePayment::consumeSubs > Acknowledge fail", e);
        }
    }

    /**
     * Starts a billing connection and runs cb only when setup returns OK; on any other setup
     * result the passed action is not run and the code is only logged.
     */
    private void connect(final Runnable cb) {
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isBindSuccess = true;
                    // The queued action runs before in-app messages are shown, so a pending query
                    // or purchase is not delayed by message display.
                    if (cb != null) cb.run();
                    Activity activity = KGTools.getActivity();
                    showInAppMessages(activity);
                } else {
                    isBindSuccess = false;
                    KGLog.w_F(TAG, "[KGGooglePayment|connect|onBillingSetupFinished] code:{0}, msg:{1}",
                            billingResult.getResponseCode(),
                            billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next execute call start a new connection instead of
                // using the dropped one.
                KGLog.w(TAG, "[KGGooglePayment|connect|onBillingServiceDisconnected]==> billing service disconnected");
                // Try to restart the connection on the next request to Google Play by calling the startConnection() method
                isBindSuccess = false;
            }
        });
    }

    /**
     * Every billing operation in this class goes through here, so the first call, and the first
     * call after a disconnect, pays for a connection setup before its action runs.
     */
    private void execute(final Runnable run) {
        if (isBindSuccess) {
            run.run();
        } else {
            connect(run);
        }
    }

    /**
     * Builds one product-details query for a single product type and merges the returned details
     * into mSkuDetailMap. It always calls complete with true once the query returns, so the
     * caller's chain continues even when the response is not OK or the list is empty.
     */
    private void querySkuDetails(String productType, List<String> skuList, OnComplete<Boolean> complete) {
        KGLog.i(TAG, "[KGGooglePayment|querySkuDetails]==> type: ", productType);
        // With nothing to query, completion is reported at once without connecting, which keeps
        // initProductList's chain moving when one type has no ids.
        if (skuList == null || skuList.isEmpty()) {
            complete.onCallback(true, "productList is empty");
            return;
        }

        execute(() -> ThreadUtil.start(() -> {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String sku : skuList) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(productType)
                        .build());
            }
            QueryProductDetailsParams detailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();

            mClient.queryProductDetailsAsync(detailsParams, (billingResult, skuDetailList) -> {
                KGLog.i(TAG, "[KGGooglePayment|querySkuDetails]==> skuDetailList: ", skuDetailList);
                // Details are stored only for an OK response with a non-empty list; any other
                // response leaves the map unchanged for this product type.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && notEmpty(skuDetailList)) {
                    for (ProductDetails skuDetail : skuDetailList) {
                        mSkuDetailMap.put(skuDetail.getProductId(), skuDetail);
                    }
                }
                complete.onCallback(true, "");
            });
        }));
    }

    /**
     * Reports the loaded products as a JSON array under "products" with errorCode 0, or code 52001
     * if nothing was loaded for either type, then checks for owned purchases on success.
     */
    private void callbackSkuDetailData() {
        if (mSkuDetailMap == null || mSkuDetailMap.isEmpty()) {
            KGLog.i(TAG, "[KGGooglePayment|callbackSkuDetailData]==> sku is empty");
            mCallback.onGetProductList(getFailJson(52001, "[GooglePlay] IAP Connect Error!"));
            return;
        }
        Collection<ProductDetails> values = mSkuDetailMap.values();
        JSONArray skuDetailArray = new JSONArray();
        for (ProductDetails productDetails : values) {
            skuDetailArray.put(toProductJson(productDetails));
        }

        KGLog.i(TAG, "[KGGooglePayment|callbackSkuDetailData]==> find sku count: ", skuDetailArray.length());
        mCallback.onGetProductList(getSuccessJson("products", skuDetailArray, "GooglePlay: products init success"));
        // Owned purchases are checked only after the product list is reported, so the callback's
        // receiver has products before any restored purchase results arrive.
        ThreadUtil.runOnUI(this::checkOwnedPurchases);
    }

    /**
     * Queries owned one-time products and subscriptions in two calls issued without waiting on
     * each other. Each owned one-time purchase is passed to handlePurchase. For subscriptions,
     * only those not yet acknowledged are passed on, so the caller can finish them.
     */
    private void checkOwnedPurchases() {
        execute(() -> ThreadUtil.start(() -> {
            mClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (billingResult, purchaseList) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && notEmpty(purchaseList)) {
                    for (Purchase purchase : purchaseList) {
                        KGLog.i(TAG, "[KGGooglePayment|checkOwnedPurchases]==> owned purchase: ", purchase.getProducts());
                        handlePurchase(purchase);
                    }
                }
            });

            // A subscription stays owned after acknowledgement, so the acknowledged check below
            // keeps already-finished subscriptions from being reported again on every check.
            mClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (billingResult, purchaseList) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && notEmpty(purchaseList)) {
                    for (Purchase purchase : purchaseList) {
                        KGLog.i(TAG, "[KGGooglePayment|checkOwnedPurchases]==> owned purchase: ", purchase.getProducts(), purchase.getOrderId());
                        if (!purchase.isAcknowledged()) {
                            handlePurchase(purchase); // 补单
                        }
                    }
                }
            });
        }));
    }

    private static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Maps the flow result to the callback. OK reports each purchase through handlePurchase.
     * Already-owned and not-owned give 52004, user cancel 52002, service and network failures
     * 52006, unavailable product 52003, developer error 52007, and ERROR or any other code 52005.
     * A null list with OK also gives 52005.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        String msgDigest = StrUtil.formatStr("code:[{0}], msg:[{1}]", billingResult.getResponseCode(), billingResult.getDebugMessage());
        KGLog.i_F(TAG, "[KGGooglePayment|onPurchasesUpdated]==> code:{0}, msg:{1}", billingResult.getResponseCode(), billingResult.getDebugMessage());
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                // An OK result can still come without a purchase list; it is reported as a failure
                // rather than silently dropped.
                if (purchases == null) {
                    mCallback.onPayResult(getFailJson(52005, "GooglePlay: Purchase list is null || " + msgDigest));
                    return;
                }
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
                return;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                mCallback.onPayResult(getFailJson(52004, "GooglePlay: ITEM_ALREADY_OWNED | " + msgDigest));
                return;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                mCallback.onPayResult(getFailJson(52002, "GooglePlay: USER_CANCELED | " + msgDigest));
                return;

            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.NETWORK_ERROR:
                mCallback.onPayResult(getFailJson(52006, "GooglePlay: GOOGLE_SERVICE_ERROR ｜ " + msgDigest));
                return;

            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                mCallback.onPayResult(getFailJson(52003, "GooglePlay: product unavailable ｜ " + msgDigest));
                return;

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                mCallback.onPayResult(getFailJson(52007, "GooglePlay: DEVELOPER ERROR | " + msgDigest));
                return;

            case BillingClient.BillingResponseCode.ERROR:
            default:
                mCallback.onPayResult(getFailJson(52005, "GooglePlay: UNKNOWN | " + msgDigest));
        }
    }

    /**
     * Builds the product entry sent to the callback. For one-time products the price comes from
     * the one-time offer. For subscriptions it comes from the first pricing phase of the first
     * offer. When that data is missing, the entry has only id, title and description.
     */
    private JSONObject toProductJson(ProductDetails details) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "productId", details.getProductId());
        JsonUtil.put(json, "title", details.getTitle());
        JsonUtil.put(json, "description", details.getDescription());
        String currencyCode;
        BigDecimal priceAmount;
        String formattedPrice;
        if (BillingClient.ProductType.INAPP.equals(details.getProductType())) {
            ProductDetails.OneTimePurchaseOfferDetails price = details.getOneTimePurchaseOfferDetails();
            if (price == null) {
                return json;
            }
            currencyCode = price.getPriceCurrencyCode();
            priceAmount = new BigDecimal(price.getPriceAmountMicros());
            formattedPrice = price.getFormattedPrice();
        } else {
            if (details.getSubscriptionOfferDetails() == null || details.getSubscriptionOfferDetails().isEmpty()) {
                return json;
            }
            ProductDetails.SubscriptionOfferDetails offerDetails = details.getSubscriptionOfferDetails().get(0);
            // Only the first phase is used, so a subscription whose first phase is a trial or
            // introductory price reports that phase's price, not the later recurring one.
            if (offerDetails.getPricingPhases().getPricingPhaseList().isEmpty()) {
                return json;
            }
            // 只取该商品第一个阶段的价格
            ProductDetails.PricingPhase price = offerDetails.getPricingPhases().getPricingPhaseList().get(0);
            currencyCode = price.getPriceCurrencyCode();
            priceAmount = new BigDecimal(price.getPriceAmountMicros());
            formattedPrice = price.getFormattedPrice();
        }
        JsonUtil.put(json, "price_currency_code", currencyCode);
        // Micros are divided by one million and kept to two places, rounding half up; for example
        // 1990000 gives "1.99" and 1234567 gives "1.23", sent as a plain decimal string under
        // price_amount_micros.
        JsonUtil.put(json, "price_amount_micros", priceAmount.divide(new BigDecimal("1000000"), 2, BigDecimal.ROUND_HALF_UP).toPlainString());
        JsonUtil.put(json, "price", formattedPrice);
        return json;
    }

    /**
     * PURCHASED gives the full purchase JSON with errorCode 0; any other state, such as pending,
     * gives 52008 without purchase data.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            mCallback.onPayResult(toPurchaseJson(purchase));
            return;
        }
        mCallback.onPayResult(getFailJson(52008, "GooglePlay: Pending pay!"));
    }

    /**
     * Produces the success JSON for a purchase, which consumePurchase later reads back by its
     * keys, and sends an analytics event with the original JSON. A JSONException stops filling at
     * that point and returns the fields put so far.
     */
    private JSONObject toPurchaseJson(Purchase purchase) {
        JSONObject obj = new JSONObject();
        try {
            // Only the first product of the purchase is reported, since each flow from pay
            // launches a single product.
            String productId = purchase.getProducts().get(0);
            obj.put("order_id", purchase.getOrderId());
            obj.put("package_name", purchase.getPackageName());
            obj.put("productId", productId);
            obj.put("purchase_time", purchase.getPurchaseTime());
            obj.put("purchase_state", purchase.getPurchaseState());

            // The payload is read back from the profile id that pay set, falling back to the
            // account id, which carries the "u." prefix; with neither present it becomes null and
            // then "null" through fixNull.
            AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
            String payload = null;
            if (identifiers != null) {
                payload = identifiers.getObfuscatedProfileId();
                if (TextUtils.isEmpty(payload)) {
                    payload = identifiers.getObfuscatedAccountId();
                    if (TextUtils.isEmpty(payload)) {
                        payload = null;
                    }
                }
            }
            try {
                JSONObject json = new JSONObject();
                JsonUtil.put(json, "event", "sdk_pay_result_native");
                JsonUtil.put(json, "payload", fixNull(payload));
                JsonUtil.put(json, "channel", "google");
                JsonUtil.put(json, "productId", productId);
                JsonUtil.put(json, "original_json", purchase.getOriginalJson());
                BiHelper.sendBi(json);
            } catch (Throwable e) {
                Log.d(TAG, "KGGooglePayment.toPurchaseJson: report bi error", e);
            }

            obj.put("payload", fixNull(payload));
            obj.put("token", purchase.getPurchaseToken());
            obj.put("signature", purchase.getSignature());
            obj.put("original_json", purchase.getOriginalJson());
            obj.put("errorCode", 0);
            obj.put("errorMessage", "[GooglePlay] Order state success!");
        } catch (JSONException e) {
            KGLog.e(TAG, "[KGGooglePayment|toPurchaseJson]==> to purchase json failed", e);
        }
        return obj;
    }

    /**
     * Builds a result with errorCode 0, the message, and one extra field under the given key.
     */
    private JSONObject getSuccessJson(String key, Object value, String msg) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "errorCode", 0);
        JsonUtil.put(json, "errorMessage", msg);
        JsonUtil.put(json, key, value);
        return json;
    }

    /**
     * Builds a result holding only the error code and message, with no product or purchase data.
     */
    private JSONObject getFailJson(int code, String msg) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "errorCode", code);
        JsonUtil.put(json, "errorMessage", msg);
        return json;
    }

    /**
     * Shows Play's transactional in-app messages over the given activity after a successful
     * connection. If a message reports an updated subscription status, owned purchases are checked
     * again so the change reaches the callback.
     */
    private void showInAppMessages(Activity activity) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // The finishing state is checked again inside the posted task, because the activity can
        // start finishing between posting and running.
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            // The client can disconnect between setup and this task running, so readiness is
            // checked before asking it to show messages.
            if (null == mClient || !mClient.isReady()) {
                return;
            }
            InAppMessageParams inAppMessageParams = InAppMessageParams.newBuilder()
                    .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL).build();
            mClient.showInAppMessages(activity, inAppMessageParams, inAppMessageResult -> {
                if (inAppMessageResult.getResponseCode() == InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED) {
                    Log.d(TAG, "KGGooglePayment.showInAppMessages: NO_ACTION_NEEDED");
                } else if (inAppMessageResult.getResponseCode() == InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED) {
                    // A changed subscription status can leave an unacknowledged subscription,
                    // which the next owned-purchase check reports.
                    checkOwnedPurchases();
                }
            });
        });
    }


    /**
     * Classifies ids by name only: "gold.sub" and "monthly_subscription_1" are subscriptions,
     * while "gold.subs" and null are one-time products. This rule decides both the query type and
     * whether a purchase is consumed or acknowledged.
     */
    private boolean isSub(String productId) {
        return productId != null && (productId.contains("subscription") || productId.endsWith(".sub"));
    }

    /**
     * Completion callback for internal async steps, carrying a result plus a short text; the
     * product queries pass true with a note, and the consume paths pass the billing result and the
     * action name.
     */
    private interface OnComplete<T> {
        void onCallback(T t, String msg);
    }

}
