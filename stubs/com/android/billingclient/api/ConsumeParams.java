/*
 * Stand-in for the Play Billing client and the Play Store behind it (see README): no billing
 * service can be reached here. Only what the SDK calls is here.
 */
package com.android.billingclient.api;

public final class ConsumeParams {

    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String mPurchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(mPurchaseToken);
        }
    }
}
