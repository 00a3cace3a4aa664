/*
 * Stand-in for the Play Billing client and the Play Store behind it (see README): no billing
 * service can be reached here. Only what the SDK calls is here.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
