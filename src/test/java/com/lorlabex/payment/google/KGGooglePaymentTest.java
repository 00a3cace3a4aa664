/*
 * Tests KGGooglePayment against the PlayStore catalog under Robolectric. Before each test the
 * store is emptied and given one in-app product and one subscription, and KGTools is initialised
 * with a fresh activity. Results come back through three queues fed by the callback. They are
 * posted from background threads to the main looper, so next() runs that looper while it polls.
 * The tests cover product listing, unpaid and unlisted purchases, the fields of a paid purchase,
 * consume versus acknowledge, and the re-reporting of owned purchases.
 */
package com.lorlabex.payment.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.PlayStoreControl;
import com.lorlabex.tools.KGTools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KGGooglePaymentTest {

    /**
     * Blocking queues are thread-safe and let next() wait with a timeout for a callback that
     * another thread delivers.
     */
    private final BlockingQueue<JSONObject> products = new LinkedBlockingQueue<>();
    private final BlockingQueue<JSONObject> payResults = new LinkedBlockingQueue<>();
    private final BlockingQueue<JSONObject> consumeResults = new LinkedBlockingQueue<>();
    private final KGGooglePayCallback callback = new KGGooglePayCallback() {
        @Override
        public void onGetProductList(JSONObject result) {
            products.add(result);
        }

        @Override
        public void onPayResult(JSONObject result) {
            payResults.add(result);
        }

        @Override
        public void onConsumeResult(JSONObject result) {
            consumeResults.add(result);
        }
    };

    private ActivityController<Activity> controller;
    private KGGooglePayment payment;

    @Before
    public void setUp() {
        // Clearing first drops the products, purchases and paying flag left by an earlier test;
        // clear also turns paying off.
        PlayStoreControl.clear();
        // 4990000 micros is 4.99 USD; the subscription's 1234567 micros is reported as "1.23".
        PlayStore.addProduct("gem.100", BillingClient.ProductType.INAPP, "100 gems", "A pile of gems", 4990000, "USD", "$4.99");
        PlayStore.addProduct("vip.subscription", BillingClient.ProductType.SUBS, "VIP", "Monthly VIP", 1234567, "USD", "$1.23");
        // setup() takes the activity through create, start and resume. The controller is kept so
        // that a test can stop and restart the activity later.
        controller = Robolectric.buildActivity(Activity.class).setup();
        KGTools.init(controller.get());
        payment = KGGooglePayment.Instance();
    }

    @After
    public void tearDown() {
        PlayStoreControl.clear();
    }

    /** Waits for the next result, running what the background threads post to the main thread. */
    private static JSONObject next(BlockingQueue<JSONObject> queue) throws InterruptedException {
        // Up to 250 polls of 20 ms, about five seconds, before the test fails with an
        // AssertionError.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject result = queue.poll(20, TimeUnit.MILLISECONDS);
            if (result != null) return result;
        }
        throw new AssertionError("no result");
    }

    private void loadProducts() throws Exception {
        payment.initProductList("[\"gem.100\",\"vip.subscription\"]", callback);
        // errorCode 0 means the list loaded.
        assertEquals(0, next(products).getInt("errorCode"));
    }

    private JSONObject buy(String productId) throws Exception {
        // The store takes a payment only while paying is on, so without this call pay comes back
        // with 52002.
        PlayStoreControl.setPaying(true);
        payment.pay(productId, "order-7", "42");
        JSONObject purchase = next(payResults);
        assertEquals(0, purchase.getInt("errorCode"));
        return purchase;
    }

    @Test
    public void productListAnswersTheIdsTheCatalogHoldsWithTheirPrices() throws Exception {
        // "gem.missing" is not in the catalog and is left out, so only the two known ids are
        // listed.
        payment.initProductList("[\"gem.100\",\"vip.subscription\",\"gem.missing\"]", callback);

        JSONObject result = next(products);
        assertEquals(0, result.getInt("errorCode"));
        JSONArray list = result.getJSONArray("products");
        assertEquals(2, list.length());
        for (int i = 0; i < list.length(); i++) {
            JSONObject product = list.getJSONObject(i);
            if (product.getString("productId").equals("gem.100")) {
                // price_amount_micros carries the amount as formatted text: 4990000 micros comes
                // back as "4.99".
                assertEquals("4.99", product.getString("price_amount_micros"));
                assertEquals("$4.99", product.getString("price"));
                assertEquals("100 gems", product.getString("title"));
            } else {
                assertEquals("vip.subscription", product.getString("productId"));
                assertEquals("1.23", product.getString("price_amount_micros"));
                assertEquals("USD", product.getString("price_currency_code"));
            }
        }
    }

    @Test
    public void productListWithNoKnownIdFails() throws Exception {
        payment.initProductList("[\"gem.missing\"]", callback);
        // 52001 is reported when none of the requested ids is in the catalog; the same code comes
        // back for paying an unlisted product.
        assertEquals(52001, next(products).getInt("errorCode"));
    }

    @Test
    public void payIsUnpaidUnlessTheStoreTakesPaymentAndNeedsAListedProduct() throws Exception {
        loadProducts();
        // The product is listed, but paying is off, so the result is 52002.
        payment.pay("gem.100", "order-7");
        assertEquals(52002, next(payResults).getInt("errorCode"));

        payment.pay("gem.missing", "order-7");
        assertEquals(52001, next(payResults).getInt("errorCode"));
    }

    @Test
    public void paidPurchaseComesBackWithPayloadAndToken() throws Exception {
        loadProducts();
        JSONObject purchase = buy("gem.100");

        assertEquals("gem.100", purchase.getString("productId"));
        assertEquals("order-7", purchase.getString("payload"));
        assertFalse(purchase.getString("token").isEmpty());
        assertEquals("u.42", new JSONObject(purchase.getString("original_json")).getString("obfuscatedAccountId"));
    }

    @Test
    public void consumeFinishesAnOwnedPurchaseAndReportsAnUnknownOne() throws Exception {
        loadProducts();
        JSONObject purchase = buy("gem.100");

        // The whole purchase JSON from onPayResult is passed back to consume it.
        payment.consumePurchase(purchase.toString());
        JSONObject consumed = next(consumeResults);
        assertEquals(0, consumed.getInt("errorCode"));
        assertEquals("order-7", consumed.getString("payload"));

        // The in-app product was consumed and is no longer owned, so the second call fails with
        // ITEM_NOT_OWNED. The failure carries extCmd "server_consume" and the purchase token in
        // extData.
        payment.consumePurchase(purchase.toString());
        JSONObject failed = next(consumeResults);
        assertEquals(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, failed.getInt("errorCode"));
        assertEquals("server_consume", failed.getString("extCmd"));
        assertEquals(purchase.getString("token"), failed.getJSONObject("extData").getString("token"));
    }

    @Test
    public void subscriptionIsAcknowledgedNotConsumed() throws Exception {
        loadProducts();
        JSONObject purchase = buy("vip.subscription");

        // A subscription is acknowledged rather than consumed, so it stays owned.
        payment.consumePurchase(purchase.toString());
        assertEquals(0, next(consumeResults).getInt("errorCode"));
        // Still owned: a second acknowledgement of the same token succeeds too.
        payment.consumePurchase(purchase.toString());
        assertEquals(0, next(consumeResults).getInt("errorCode"));
    }

    @Test
    public void ownedPurchasesAreReportedAfterTheProductListAndOnRestart() throws Exception {
        // Records a purchase made outside the app, with the payload "elsewhere", before any
        // product list is loaded.
        PlayStoreControl.own("gem.100");

        loadProducts();
        // Once the product list is loaded, the purchase already owned is reported through
        // onPayResult.
        JSONObject owned = next(payResults);
        assertEquals("gem.100", owned.getString("productId"));
        assertEquals("elsewhere", owned.getString("payload"));

        // Stopping marks the activity in KGActivityLifecycle, and the restart starts it again. The
        // owned purchase is then expected to be reported again with the same token.
        controller.pause().stop().restart();
        assertEquals(owned.getString("token"), next(payResults).getString("token"));
    }
}
