/*
 * Shows the community H5 page with a white background and a close button in the top-right corner,
 * built on the KGH5View base. Sizes scale against a 1280x720 reference when isLandscape is set and
 * 720x1280 otherwise. Attaching reports orientation 2 and detaching reports 1 through the base
 * callback. The page switches the close button through changeCloseMode, and a failed load opens a
 * one-button hint dialog.
 */
package com.lorlabex.sdk_community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlabex.common.view.KGHintView;
import com.lorlabex.tools.UIUtil;
import com.lorlabex.tools.imgloader.ImgLoader;

@SuppressLint("ViewConstructor")
public final class KGH5ViewPortraitImpl extends KGH5View {

    private ImageView iv_close;

    private String lastMode;


    public KGH5ViewPortraitImpl(Activity activity, String url) {
        super(activity, url);

    }

    @Override
    public float calculateScale() {
        return UIUtil.calculateScale(isLandscape ? new int[]{1280, 720} : new int[]{720, 1280});
    }

    @Override
    public float realSizeF(final float value) {
        // Design units times SCALE; with SCALE 1.5, 35 becomes 52.5.
        return SCALE * value;
    }

    @Override
    protected void setParentContainerBackground() {
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onAttached() {
        // Base handling runs first and then orientation 2 is reported; onDetached mirrors this
        // order with 1.
        super.onAttached();
        super.callbackSetOrientation(2);
    }

    @Override
    protected void onDetached() {
        super.onDetached();
        super.callbackSetOrientation(1);
    }

    @Override
    protected void initCloseView(Context context, int top) {

        iv_close = new ImageView(context);
        iv_close.setScaleType(ImageView.ScaleType.FIT_XY);
        // The button is a 35-unit square. Its top margin is 27 units plus the caller's top, and
        // its right margin is 21 units.
        int width = realSize(35.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, realSize(27.0F) + top, realSize(21.0F), 0);
        addView(iv_close, params);

        // Loaded at the button's width and kept out of the memory cache.
        ImgLoader.load("android_asset://kg-community/sdk__web_common_close.png")
                .skipMemoryCache()
                .size(width)
                .asBitmap()
                .into(iv_close);

        // Clicking the button closes the web view's own window.
        iv_close.setOnClickListener(v -> closeCurrentWindow());

    }

    @Override
    protected void loadFailedHintView() {
        // Both the confirm button and the close button only close the hint window itself.
        KGHintView.create()
                .setWindowGroupId(KGCommunity.GROUP_VIEW_ID)
                .setWindowId(KGHintView.class.getName())
                .setTitleText(UIUtil.getString(getContext(), "kg_community__note"))
                .setFirstBtnBackground("android_asset://kg-common-view/sdk__pop_btn_3.png")
                .setFirstBtnText(UIUtil.getString(getContext(), "kg_community__confirm"))
                .setMessage(UIUtil.getString(getContext(), "kg_community__load_failed"))
                .setMessageGravity(Gravity.CENTER)
                .setFirstBtnClickListener((window, v) -> window.closeCurrentWindow())
                .setCloseBtnClickListener((window, v) -> window.closeCurrentWindow())
                .show();
    }

    @Override
    protected void changeCloseMode(String mode) {
        // Empty modes and a repeat of the last mode are ignored. Only "hide" removes the button;
        // "show", "dark" and "light" all make it visible. Any other string changes nothing on
        // screen but still becomes lastMode.
        if (TextUtils.isEmpty(mode) || mode.equals(lastMode)) return;

        switch (mode) {
            case "show":
                iv_close.setVisibility(View.VISIBLE);
                break;
            case "hide":
                iv_close.setVisibility(View.GONE);
                break;
            case "dark":
                iv_close.setVisibility(View.VISIBLE);
                break;
            case "light":
                iv_close.setVisibility(View.VISIBLE);
                break;
        }
        lastMode = mode;
    }


    @Override
    protected boolean overrideUrlLoading(WebView view, Uri uri, String url, String host) {
        // Returns false for every URL, so this view intercepts none.
        return false;
    }

    /**
     * Left empty, so here the close button changes only through changeCloseMode.
     */
    @Override
    protected void hideCloseView() {
    }
}
