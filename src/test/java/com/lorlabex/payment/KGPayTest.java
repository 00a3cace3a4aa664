/*
 * Checks KGPay's shared instance against the razer channel under Robolectric. It reads what the
 * channel logs under "[sdk-log-Pay-razer]" and what reaches the result callback. The tests cover
 * building each channel's config from userInfo, an unpaid razer result, failures for bad configs
 * and unknown channels, and the queuing of messages until an init succeeds.
 */
package com.lorlabex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KGPayTest {

    /**
     * The channel entry carries its own gameId "old", which the test expects userInfo's "g1" to
     * replace; its merchant passes through, paymentId becomes appServId, and the top-level
     * screenOffset is copied in.
     */
    private static final String CONFIG = "{\"userInfo\":{\"gameId\":\"g1\",\"paymentId\":\"p1\",\"gameUid\":\"u1\",\"fpid\":\"f1\",\"lang\":\"en\"},"
            + "\"screenOffset\":24,\"payChannelInfo\":[{\"payChannel\":\"razer\",\"gameId\":\"old\",\"merchant\":\"m1\"}]}";

    private final KGPay pay = KGPay.getInstance();
    private final List<JSONObject> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the log so that each test counts only its own lines.
        ShadowLog.clear();
    }

    /** What the Razer channel logged, each line from its marker on. */
    private static List<String> channelLog(String marker) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[sdk-log-Pay-razer]")) {
            // Keeps the text after the first occurrence of the marker: with "config: ", a line
            // ending in "config: {...}" yields "{...}".
            int at = item.msg.indexOf(marker);
            if (at >= 0) lines.add(item.msg.substring(at + marker.length()));
        }
        return lines;
    }

    @Test
    public void initGivesEachChannelItsConfigWithTheUserFields() throws Exception {
        pay.initWithConfig(activity, CONFIG, results::add);

        List<String> inits = channelLog("config: ");
        // One init line means the config named exactly one channel.
        assertEquals(1, inits.size());
        JSONObject config = new JSONObject(inits.get(0));
        assertEquals("g1", config.getString("gameId"));
        assertEquals("p1", config.getString("appServId"));
        assertEquals("u1", config.getString("gameUid"));
        assertEquals("en", config.getString("lang"));
        // pkgChannel is absent from CONFIG and is expected as an empty string.
        assertEquals("", config.getString("pkgChannel"));
        assertEquals(24, config.getInt("screenOffset"));
        assertEquals("m1", config.getString("merchant"));
        // A successful init reports nothing to the callback.
        assertTrue(results.isEmpty());
    }

    @Test
    public void payOnRazerComesBackUnpaid() throws Exception {
        pay.initWithConfig(activity, CONFIG, results::add);
        pay.pay(activity, KGPay.TYPE_RAZER, "gem_100", "");

        assertEquals(1, results.size());
        // 2001 is the code the razer channel reports when no payment was made; goodInfo echoes the
        // product.
        assertEquals(2001, results.get(0).getInt("code"));
        assertEquals("gem_100", results.get(0).getString("goodInfo"));
    }

    @Test
    public void badConfigAndUnknownChannelAreReported() throws Exception {
        // An empty config fails; the next call renames "lang" to "language", so a required user
        // field is missing and that init fails too.
        pay.initWithConfig(activity, "", results::add);
        pay.initWithConfig(activity, CONFIG.replace("\"lang\":\"en\"", "\"language\":\"en\""), results::add);
        // "paypal" has no channel in the factory, so pay reports NOT_SUPPORT_PAY_TYPE rather than
        // throwing.
        pay.pay(activity, "paypal", "gem_100", "");

        assertEquals(3, results.size());
        assertEquals(KGPay.INIT_FAILED, results.get(0).getInt("code"));
        assertEquals(KGPay.INIT_FAILED, results.get(1).getInt("code"));
        assertEquals(KGPay.NOT_SUPPORT_PAY_TYPE, results.get(2).getInt("code"));
    }

    @Test
    public void messagesWaitForInitThenReachTheChannelsNewestFirst() throws Exception {
        // The init fails, so the two messages that follow are held instead of reaching a channel.
        pay.initWithConfig(activity, "", results::add);
        pay.sendMessageToPayment(new JSONObject().put("n", 1));
        pay.sendMessageToPayment(new JSONObject().put("n", 2));
        assertTrue(channelLog("==> {").isEmpty());

        pay.initWithConfig(activity, CONFIG, results::add);
        pay.sendMessageToPayment(new JSONObject().put("n", 3));

        List<String> messages = channelLog("sendMessageToPayment]==> ");
        // After the successful init the held messages arrive newest first (2, then 1), and message
        // 3, sent after init, goes straight through.
        assertEquals(List.of("{\"n\":2}", "{\"n\":1}", "{\"n\":3}"), messages);
    }
}
