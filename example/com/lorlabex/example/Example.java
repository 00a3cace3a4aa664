/*
 * Runs one pass through the SDK from a Robolectric activity and prints what each module gives
 * back. It first hands the activity to KGTools.init, then reads the module versions back from the
 * log. After that it opens a social page, pays on the razer channel through KGPay, lists and buys
 * a product on the Google payment, and finally shows a portrait community H5 window. The Google
 * results arrive on other threads, so they pass through a queue that next() drains while it runs
 * the main looper.
 */
package com.lorlabex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.lorlabex.payment.KGPay;
import com.lorlabex.payment.google.KGGooglePayCallback;
import com.lorlabex.payment.google.KGGooglePayment;
import com.lorlabex.sdk_community.KGH5ViewPortraitImpl;
import com.lorlabex.sharesdk.KGAppOpenUrlHelper;
import com.lorlabex.tools.KGTools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The host's part, with Robolectric as the host: an activity, KGTools.init, then each module's
 * public entry once, printing what came back. Not one of the tests; the README shows how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KGTools.init(activity);

        kg.sdk.tools.Version.print();
        kg.sdk.payment.google.Version.print();
        com.daldalia.sdk.SdkInfo.print();
        com.obterex.sdk.pay.fun_store.SdkInfo.INSTANCE.print();
        // Each print() call logs a line under the tag "sdk-log-version" (FunLog.logVersion uses
        // that tag), and ShadowLog keeps those lines so they can be printed here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sdk-log-version")) {
            System.out.println("version:         " + item.msg);
        }

        KGAppOpenUrlHelper.openSocialPage("youtube", "{\"pageId\":\"kg_games\"}");
        // Robolectric records the intent that openSocialPage started, and its data string is the
        // page address that was opened.
        System.out.println("social page:     " + shadowOf(activity).getNextStartedActivity().getDataString());

        String config = "{\"userInfo\":{\"gameId\":\"1\",\"paymentId\":\"7\",\"gameUid\":\"1001\",\"fpid\":\"f1\",\"lang\":\"en\"},"
                + "\"payChannelInfo\":[{\"payChannel\":\"razer\"}]}";
        // The lambda prints every result that KGPay reports for this config, including a failed
        // init or a payment result.
        KGPay.getInstance().initWithConfig(activity, config, result -> System.out.println("KGPay:           " + result));
        // "razer" matches the one payChannelInfo entry in the config; KGPayTest expects this call
        // to come back unpaid with code 2001.
        KGPay.getInstance().pay(activity, KGPay.TYPE_RAZER, "gem_100", "");

        // The price is given in micros: 990000 micros is 0.99 USD, which the product list reports
        // as "0.99".
        PlayStore.addProduct("gem.100", BillingClient.ProductType.INAPP, "100 gems", "A pile of gems", 990000, "USD", "$0.99");
        // The callbacks may run on other threads, so they hand their text to a thread-safe queue
        // instead of printing it.
        BlockingQueue<String> google = new LinkedBlockingQueue<>();
        KGGooglePayCallback callback = new KGGooglePayCallback() {
            @Override
            public void onGetProductList(JSONObject result) {
                google.add("product list:    " + result);
            }

            @Override
            public void onPayResult(JSONObject result) {
                google.add("Google pay:      " + result);
            }

            @Override
            public void onConsumeResult(JSONObject result) {
                google.add("Google consume:  " + result);
            }
        };
        KGGooglePayment.Instance().initProductList("[\"gem.100\"]", callback);
        // Blocks until the product list answer arrives, or prints "no answer" after about five
        // seconds.
        System.out.println(next(google));
        KGGooglePayment.Instance().pay("gem.100", "order-1");
        System.out.println(next(google));

        KGH5ViewPortraitImpl window = new KGH5ViewPortraitImpl(activity, "https://community.example.com/h5/");
        window.show();
        // The window adds its WebView as a direct child, so scanning the children finds it.
        for (int i = 0; i < window.getChildCount(); i++) {
            View child = window.getChildAt(i);
            if (child instanceof WebView) {
                // Robolectric records the last URL passed to loadUrl, which here is the community
                // address given to the constructor.
                System.out.println("community page:  " + shadowOf((WebView) child).getLastLoadedUrl()
                        + ", requested orientation " + activity.getRequestedOrientation());
            }
        }
    }

    /** The Google payment answers from background threads; this waits for the next one. */
    private static String next(BlockingQueue<String> queue) throws InterruptedException {
        // 250 rounds of up to 20 ms each give roughly five seconds of waiting in total.
        for (int i = 0; i < 250; i++) {
            // Runs the tasks that other threads posted to the main looper, because under
            // Robolectric they stay queued until idled, and the answers reach the callback through
            // those tasks.
            shadowOf(Looper.getMainLooper()).idle();
            String line = queue.poll(20, TimeUnit.MILLISECONDS);
            if (line != null) return line;
        }
        // Returns text rather than throwing, so the rest of the run still goes ahead.
        return "no answer";
    }
}
