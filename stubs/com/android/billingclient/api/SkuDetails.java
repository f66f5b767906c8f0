// Stand-in for Google Play Billing Library: a billing service, so a plain stand-in that answers unpaid (see README).
package com.android.billingclient.api;

/** One product of stubs/data/billing.json, filled by Gson. */
public class SkuDetails {
    private String sku;
    private String description;
    private String price;
    private String subscriptionPeriod;

    public String getSku() {
        return sku;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    /** ISO 8601 period, such as P1W, P1M or P3M. */
    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }
}
