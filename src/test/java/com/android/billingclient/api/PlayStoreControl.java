package com.android.billingclient.api;

/**
 * Test-only access to the store stand-in: turns paying on and off and empties the store.
 */
public final class PlayStoreControl {

    public static void setPaying(boolean paying) {
        PlayStore.paying = paying;
    }

    /**
     * Records a purchase made outside the app, as the store would.
     */
    public static void own(String productId) throws Exception {
        PlayStore.buy(PlayStore.catalog.get(productId), "com.lorlabex.sdk", "elsewhere", "u.elsewhere");
    }

    public static void clear() {
        synchronized (PlayStore.class) {
            PlayStore.catalog.clear();
            PlayStore.owned.clear();
            PlayStore.paying = false;
        }
    }
}
