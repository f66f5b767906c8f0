// Stand-in for Google Play Billing Library: a billing service, so a plain stand-in that answers unpaid (see README).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
