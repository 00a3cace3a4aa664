/*
 * A single instance remembers each activity it sees stop. When that same activity starts again, it
 * takes the activity out of the set and calls every registered callback with it. An activity's
 * first start after creation triggers nothing, because it was never stopped. KGTools.init
 * registers this instance with the application.
 */
package com.lorlabex.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the application's activities and tells its callbacks when a stopped activity starts again.
 */
public final class KGActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    public interface LifecycleCallback {
        void onRestarted(Activity activity);
    }

    private static final KGActivityLifecycle INSTANCE = new KGActivityLifecycle();

    /**
     * A copy-on-write list lets a callback register another callback while onActivityStarted is
     * iterating, without a ConcurrentModificationException.
     */
    private final List<LifecycleCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Weak keys let an activity that stops and is then destroyed drop out of the set instead of
     * being held.
     */
    private final Set<Activity> mStopped = Collections.newSetFromMap(new WeakHashMap<>());

    public static KGActivityLifecycle instance() {
        return INSTANCE;
    }

    /**
     * Duplicates are not filtered, so registering the same callback twice makes it run twice per
     * restart.
     */
    public void registerLifecycle(LifecycleCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // remove returns true only if the activity had stopped. A pause without a stop therefore
        // notifies no one, and each stop gives at most one notification.
        if (mStopped.remove(activity)) {
            for (LifecycleCallback callback : mCallbacks) {
                callback.onRestarted(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStopped.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
