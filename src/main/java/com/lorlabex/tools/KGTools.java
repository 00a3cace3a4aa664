/*
 * Holds process-wide static state set by init: the game's activity and its application context,
 * which other modules read through the getters, plus a language set separately. Each init replaces
 * the earlier values; before the first init, the getters return null.
 */
package com.lorlabex.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public final class KGTools {

    private static Activity sActivity;
    private static Context sAppContext;
    private static String sLang;

    /**
     * Keeps the game's activity and registers the lifecycle watcher once with its application.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        sAppContext = activity.getApplicationContext();
        Application application = activity.getApplication();
        // Unregistering first means a repeated init, for example with a new activity, leaves the
        // watcher registered once instead of twice.
        application.unregisterActivityLifecycleCallbacks(KGActivityLifecycle.instance());
        application.registerActivityLifecycleCallbacks(KGActivityLifecycle.instance());
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void setLang(String lang) {
        sLang = lang;
    }
}
