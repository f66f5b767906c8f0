// Stand-in for Google Play Billing Library: a billing service, so a plain stand-in that answers unpaid (see README).
package com.android.billingclient.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase read from its JSON: "productIds" (array) or "productId", "purchaseToken",
 * "packageName", "purchaseState" (a PurchaseState value, e.g. 1 for PURCHASED) and
 * "acknowledged". The stand-in client never makes one; only a test does.
 */
public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final JsonObject json;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.json = new Gson().fromJson(originalJson, JsonObject.class);
        this.signature = signature;
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        if (json.has("productIds")) {
            for (JsonElement id : json.getAsJsonArray("productIds")) {
                products.add(id.getAsString());
            }
        } else if (json.has("productId")) {
            products.add(json.get("productId").getAsString());
        }
        return products;
    }

    public String getPurchaseToken() {
        return json.has("purchaseToken") ? json.get("purchaseToken").getAsString() : null;
    }

    public String getPackageName() {
        return json.has("packageName") ? json.get("packageName").getAsString() : null;
    }

    public int getPurchaseState() {
        return json.has("purchaseState") ? json.get("purchaseState").getAsInt() : PurchaseState.UNSPECIFIED_STATE;
    }

    public boolean isAcknowledged() {
        return json.has("acknowledged") && json.get("acknowledged").getAsBoolean();
    }

    public String getSignature() {
        return signature;
    }
}
