/*
 * Robolectric tests for the portrait H5 window. Each test starts a real activity, initialises
 * KGTools with it, builds and shows the window, then picks its WebView and close ImageView out of
 * its direct children. The tests drive the window in three ways: through the close button, through
 * the JavaScript bridge object the window registers on the WebView, and through the
 * WebViewClient's error callback. They check the outcome through view state, the activity's
 * requested orientation and KGWindowManager's registry, which is keyed by class name.
 */
package com.lorlabex.sdk_community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorlabex.common.view.KGHintView;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.KGWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KGH5ViewPortraitImplTest {

    private static final String URL = "https://community.example.com/h5/";

    private Activity activity;
    private KGH5ViewPortraitImpl window;
    private WebView webView;
    private ImageView closeButton;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the window is shown on a
        // running activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        KGTools.init(activity);
        window = new KGH5ViewPortraitImpl(activity, URL);
        window.show();
        // Only direct children are scanned, and a later match overwrites an earlier one, so the
        // tests rely on exactly one WebView and one ImageView at the top level.
        for (int i = 0; i < window.getChildCount(); i++) {
            View child = window.getChildAt(i);
            if (child instanceof WebView) webView = (WebView) child;
            if (child instanceof ImageView) closeButton = (ImageView) child;
        }
    }

    @Test
    public void showsThePageInPortraitAndClosesBackToLandscape() {
        // The shadow records loadUrl calls, so this proves show() loaded the given URL unchanged.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(closeButton.getDrawable());
        // Showing switches the activity to portrait and registers the window under its class name;
        // the asserts after the click check that closing undoes both.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertSame(window, KGWindowManager.getNativeWindow(KGH5ViewPortraitImpl.class.getName()));

        closeButton.performClick();

        // A null parent means the window was detached from the view tree; closing must leave the
        // activity in landscape, whatever it requested before show().
        assertNull(window.getParent());
        assertNull(KGWindowManager.getNativeWindow(KGH5ViewPortraitImpl.class.getName()));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void thePageChangesTheCloseModeAndClosesTheWindow() {
        // The bridge is fetched as the object the window added under JS_INTERFACE, so these calls
        // use the same entry point as a page script.
        KGH5View.JsBridge page = (KGH5View.JsBridge) shadowOf(webView).getJavascriptInterface(KGH5View.JS_INTERFACE);

        page.changeCloseMode("hide");
        assertEquals(View.GONE, closeButton.getVisibility());
        // An empty mode is not a show mode, so the button stays hidden.
        page.changeCloseMode("");
        assertEquals(View.GONE, closeButton.getVisibility());
        // Each visible mode starts from hidden, so a pass proves that mode itself shows the
        // button; the message names the mode that failed.
        for (String mode : new String[]{"show", "dark", "light"}) {
            page.changeCloseMode("hide");
            page.changeCloseMode(mode);
            assertEquals(mode, View.VISIBLE, closeButton.getVisibility());
        }
        // The button is hidden directly, bypassing the bridge. Since light was the last mode set,
        // setting it again must leave the button alone, so the window acts only when the mode
        // changes.
        closeButton.setVisibility(View.GONE);
        page.changeCloseMode("light");
        assertEquals("a repeat changes nothing", View.GONE, closeButton.getVisibility());

        // close() from the page detaches the window, just as the close button does.
        page.close();
        assertNull(window.getParent());
    }

    /**
     * Builds a minimal request for onReceivedError: only isForMainFrame varies, and the rest is a
     * fixed GET of the test URL with no headers.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(URL);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    private static View withText(ViewGroup group, String text) {
        ArrayList<View> found = new ArrayList<>();
        group.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so both a missing text and a duplicate fail, with the
        // searched text as the message.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void aMainFrameLoadErrorOpensTheHintDialog() {
        String hintId = KGHintView.class.getName();
        // A subframe error must not open the hint. The error argument is null in every call, so
        // the client must decide without a WebResourceError.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), null);
        assertNull(KGWindowManager.getNativeWindow(hintId));

        // A main-frame error opens a KGHintView that is registered under its class name and
        // attached to the view tree.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), null);
        KGHintView hint = (KGHintView) KGWindowManager.getNativeWindow(hintId);
        assertNotNull(hint.getParent());
        withText(hint, "Note");
        withText(hint, "The page failed to load. Please try again later.");
        // The Confirm label sits in a group whose first child is an ImageView, which must carry a
        // drawable as the button's picture.
        ViewGroup button = (ViewGroup) withText(hint, "Confirm").getParent();
        assertNotNull(((ImageView) button.getChildAt(0)).getDrawable());

        // Confirm both detaches the hint and removes it from the registry.
        withText(hint, "Confirm").performClick();
        assertNull(hint.getParent());
        assertNull(KGWindowManager.getNativeWindow(hintId));

        // A second main-frame error opens the hint again, so it is fetched anew; the X control
        // closes it as well.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), null);
        hint = (KGHintView) KGWindowManager.getNativeWindow(hintId);
        withText(hint, "X").performClick();
        assertNull(hint.getParent());
    }
}
