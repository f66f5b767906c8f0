// Stand-in for Google Play Billing Library: a billing service, so a plain stand-in that answers unpaid (see README).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
