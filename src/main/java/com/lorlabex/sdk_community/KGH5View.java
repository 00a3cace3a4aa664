/*
 * Hosts an H5 page in a WebView that fills a native window, with JavaScript enabled and a bridge
 * object the page can call. The constructor reads the orientation and the scale first, then lets
 * the subclass set its background. Next it wires a client that passes navigation, main-frame
 * errors and page finishes to subclass hooks, adds the close view after the WebView so it draws on
 * top, and loads the URL last. Calls from the page's bridge are moved to the main thread before
 * they touch any view.
 */
package com.lorlabex.sdk_community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlabex.tools.KGNativeWindow;
import com.lorlabex.tools.ThreadUtil;

/**
 * A window over the game that shows an H5 page in a WebView filling it. Subclasses give the
 * scale, the background and the close button.
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"})
public abstract class KGH5View extends KGNativeWindow {

    /**
     * The name under which the page reaches the window's JavaScript interface.
     */
    public static final String JS_INTERFACE = "KGH5View";

    // Read once at construction from the activity's configuration and never updated afterwards.
    protected boolean isLandscape;
    protected float SCALE;

    protected KGH5View(Activity activity, String url) {
        super(activity);
        isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // calculateScale, setParentContainerBackground and initCloseView run inside this super
        // constructor, before the subclass's own field initializers have run, so they must not
        // rely on those fields.
        SCALE = calculateScale();
        setParentContainerBackground();

        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), JS_INTERFACE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // The hook gets the host, which Uri returns as null for addresses without an
                // authority. Returning true stops the WebView from loading the address itself.
                return overrideUrlLoading(view, uri, uri.toString(), uri.getHost());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself shows the failure hint; failed sub-resources
                // such as images are ignored.
                if (request.isForMainFrame()) loadFailedHintView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Called after every page load finishes, including later navigations inside the
                // WebView.
                hideCloseView();
            }
        });
        // Added before the close view, so in this RelativeLayout the close view draws above the
        // page.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The cutout's top inset is passed so that the subclass can place the close button below a
        // notch.
        initCloseView(activity, cutoutTop(activity));
        // Loaded last, so the client and the bridge are already in place when the first page's
        // events arrive.
        webView.loadUrl(url);
    }

    /**
     * The display cutout's top inset, 0 without one.
     */
    private static int cutoutTop(Activity activity) {
        // The DisplayCutout API exists only from API 28 (P) on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return 0;
        // getRootWindowInsets is null while the decor view is not yet attached, for example when
        // the window is built before the activity is shown; that case gives 0.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public abstract float calculateScale();

    public abstract float realSizeF(float value);

    // Truncates the float size, so 10.7 becomes 10.
    public int realSize(float value) {
        return (int) realSizeF(value);
    }

    protected abstract void setParentContainerBackground();

    protected abstract void initCloseView(Context context, int top);

    protected abstract void loadFailedHintView();

    protected abstract void changeCloseMode(String mode);

    protected abstract boolean overrideUrlLoading(WebView view, Uri uri, String url, String host);

    protected abstract void hideCloseView();

    /**
     * Asks the activity for the orientation that the window needs: 2 portrait, 1 landscape.
     */
    protected void callbackSetOrientation(int orientation) {
        ((Activity) getContext()).setRequestedOrientation(orientation == 2
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * What the page may call; each call runs on the main thread.
     */
    final class JsBridge {

        @JavascriptInterface
        public void changeCloseMode(String mode) {
            // JavascriptInterface methods run on a WebView background thread, so the hook is moved
            // to the main thread, where views may be changed.
            ThreadUtil.runOnUI(() -> KGH5View.this.changeCloseMode(mode));
        }

        @JavascriptInterface
        public void close() {
            // Closing removes the window through KGWindowManager, which has to happen on the main
            // thread.
            ThreadUtil.runOnUI(KGH5View.this::closeCurrentWindow);
        }
    }
}
