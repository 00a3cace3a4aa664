/*
 * Base for the SDK's overlay windows: a RelativeLayout that show() and closeCurrentWindow() hand
 * to KGWindowManager, which keeps it under windowId. Attach and detach are relayed to the
 * onAttached and onDetached hooks that subclasses may override.
 */
package com.lorlabex.tools;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A window that the SDK shows over the game's content, kept by KGWindowManager under its id.
 */
public abstract class KGNativeWindow extends RelativeLayout {

    protected String windowGroupId;
    /**
     * Defaults to the runtime class name, so two windows of the same subclass replace each other
     * on show unless one of them is given another id.
     */
    protected String windowId = getClass().getName();

    protected KGNativeWindow(Context context) {
        super(context);
    }

    public void show() {
        KGWindowManager.show(this);
    }

    public void closeCurrentWindow() {
        KGWindowManager.close(this);
    }

    protected void onAttached() {
    }

    protected void onDetached() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The super call comes first, so the view is fully attached before the hook runs.
        onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetached();
    }
}
