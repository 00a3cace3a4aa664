/*
 * Stand-in for the Play Billing client and the Play Store behind it (see README): no billing
 * service can be reached here. Only what the SDK calls is here.
 */
package com.android.billingclient.api;

public final class InAppMessageResult {

    public static final class InAppMessageResponseCode {
        public static final int NO_ACTION_NEEDED = 0;
        public static final int SUBSCRIPTION_STATUS_UPDATED = 1;
    }

    private final int mResponseCode;

    InAppMessageResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
