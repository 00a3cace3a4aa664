/*
 * Builds a modal hint dialog as a native window. A translucent full-screen backdrop holds a
 * centred white panel, 280dp wide, containing a close X, a title, a message and one button whose
 * background image comes from ImgLoader. Instances come only from create(), which reads the
 * activity that KGTools.init stored, so init must run first. Every setter returns the dialog for
 * chaining. show(), inherited from KGNativeWindow, hands the dialog to KGWindowManager under its
 * window id.
 */
package com.lorlabex.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlabex.tools.KGNativeWindow;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.imgloader.ImgLoader;

/**
 * A hint dialog over the game: a title, a message, one button and a close button.
 */
@SuppressLint("ViewConstructor")
public final class KGHintView extends KGNativeWindow {

    /**
     * The listener receives the dialog as well as the clicked view, so one listener can close the
     * dialog or tell the two buttons apart.
     */
    public interface OnBtnClickListener {
        void onClick(KGHintView window, View view);
    }

    private final TextView mTitle;
    private final TextView mMessage;
    private final ImageView mFirstBtnBackground;
    private final TextView mFirstBtn;
    private final TextView mCloseBtn;

    private KGHintView(Context context) {
        super(context);
        // 0x99000000 is black with alpha 0x99, about 60% opaque. Because the backdrop is
        // clickable, it consumes touches, so the game beneath gets none of them.
        setBackgroundColor(0x99000000);
        setClickable(true);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // 16dp converted to pixels, for example 32 px at density 2. The top padding is half of it,
        // so the X sits close to the panel's edge.
        int padding = dp(16);
        panel.setPadding(padding, padding / 2, padding, padding);

        mCloseBtn = new TextView(context);
        mCloseBtn.setText("X");
        mCloseBtn.setTextColor(Color.DKGRAY);
        mCloseBtn.setPadding(padding, 0, 0, padding / 2);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // END places the X at the right edge in left-to-right layouts.
        closeParams.gravity = Gravity.END;
        panel.addView(mCloseBtn, closeParams);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        panel.addView(mTitle);

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setPadding(0, padding, 0, padding);
        panel.addView(mMessage);

        // A FrameLayout stacks the text over the image, so the image acts as a background that
        // setFirstBtnBackground can replace. FIT_XY stretches it over the whole button.
        FrameLayout firstBtn = new FrameLayout(context);
        mFirstBtnBackground = new ImageView(context);
        mFirstBtnBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        firstBtn.addView(mFirstBtnBackground, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFirstBtn = new TextView(context);
        mFirstBtn.setTextColor(Color.WHITE);
        mFirstBtn.setGravity(Gravity.CENTER);
        // The button text is 40dp high, and the frame and its image wrap to that height.
        firstBtn.addView(mFirstBtn, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        panel.addView(firstBtn);

        // The LayoutParams type here is RelativeLayout's, since KGNativeWindow extends
        // RelativeLayout, which is what makes the CENTER_IN_PARENT rule available.
        LayoutParams params = new LayoutParams(dp(280), LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(panel, params);
    }

    /**
     * A hint dialog over the activity given to KGTools.init.
     */
    public static KGHintView create() {
        // Requires KGTools.init to have run; otherwise the context passed in is the null activity.
        return new KGHintView(KGTools.getActivity());
    }

    private int dp(int value) {
        // Truncates toward zero: 16dp at density 2.625 gives 42 px, not 42.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public KGHintView setWindowGroupId(String groupId) {
        // Stored in the windowGroupId field inherited from KGNativeWindow.
        windowGroupId = groupId;
        return this;
    }

    public KGHintView setWindowId(String id) {
        // KGWindowManager keys open windows by this id. With the default id, showing a second hint
        // closes the first.
        windowId = id;
        return this;
    }

    public KGHintView setTitleText(String text) {
        mTitle.setText(text);
        return this;
    }

    public KGHintView setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public KGHintView setMessageGravity(int gravity) {
        mMessage.setGravity(gravity);
        return this;
    }

    public KGHintView setFirstBtnText(String text) {
        mFirstBtn.setText(text);
        return this;
    }

    /**
     * The button's image, an android_asset:// uri.
     */
    public KGHintView setFirstBtnBackground(String assetUri) {
        // No size is set, so the image is decoded at full size and cached under the uri with the
        // suffix "@0".
        ImgLoader.load(assetUri).into(mFirstBtnBackground);
        return this;
    }

    public KGHintView setFirstBtnClickListener(OnBtnClickListener listener) {
        // The listener is captured at call time, and a later call replaces the earlier click
        // handler.
        mFirstBtn.setOnClickListener(v -> listener.onClick(this, v));
        return this;
    }

    public KGHintView setCloseBtnClickListener(OnBtnClickListener listener) {
        mCloseBtn.setOnClickListener(v -> listener.onClick(this, v));
        return this;
    }
}
