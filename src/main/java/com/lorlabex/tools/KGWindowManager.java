package com.lorlabex.tools;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the native windows that are shown, by window id.
 */
public final class KGWindowManager {

    private static final Map<String, KGNativeWindow> sWindows = new HashMap<>();

    /**
     * Adds the window over its activity's content; an open window with the same id is closed.
     */
    static void show(KGNativeWindow window) {
        KGNativeWindow open = sWindows.get(window.windowId);
        if (open != null) close(open);
        sWindows.put(window.windowId, window);
        ((Activity) window.getContext()).addContentView(window,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static void close(KGNativeWindow window) {
        sWindows.remove(window.windowId, window);
        if (window.getParent() != null) ((ViewGroup) window.getParent()).removeView(window);
    }

    /**
     * The open window with this id, or null.
     */
    public static KGNativeWindow getNativeWindow(String windowId) {
        return sWindows.get(windowId);
    }
}
