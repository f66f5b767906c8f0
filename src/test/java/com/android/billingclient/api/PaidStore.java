package com.android.billingclient.api;

import java.util.Collections;

/** Tests only: the store reports a paid purchase to the client's listener, as after the user paid in its flow. */
public final class PaidStore {

    private PaidStore() {
    }

    public static void pay(BillingClient client, String sku, String purchaseToken) {
        Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + purchaseToken
                + "\",\"packageName\":\"com.melsavel.zedcomics\",\"purchaseState\":1}", "test-signature");
        client.getPurchasesUpdatedListener().onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase));
    }
}
