/*
 * Sets up subscription purchases through the Play Billing library for the activities that extend
 * it. onCreate connects a BillingClient and, once setup succeeds, queries subscription details for
 * every SKU in SubscribeType. updateProductsList then adds item views for the monthly and weekly
 * plans to subscriptionItems. A plan chosen through adjustSelection is stored in skuPurchasing and
 * skuDetailPurchasing, and purchaseItem launches the billing flow for it. Purchase updates arrive
 * in the listener, which records skuPurchased, acknowledges a match with the chosen plan and
 * refreshes the layout. The populateData flag lets updateProductsList run again from
 * baseAfterViews if the details arrived before subscriptionItems was set.
 */
package com.melsavel.zedcomics.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.view.SubscribeItemView;
import com.melsavel.zedcomics.view.SubscribeItemView_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBillingActivity extends MainActivity {

    /**
     * Product id from the most recent purchase update. hasSubscribe treats any non-null value as
     * subscribed.
     */
    protected String skuPurchased;
    /**
     * Product id of the plan the user has selected, or null before any selection or after a
     * matching purchase.
     */
    protected String skuPurchasing;
    protected ViewGroup warning;
    protected SkuDetails skuDetailPurchasing;
    protected ViewGroup subscriptionItems;
    protected TextView finish;
    /**
     * Set only after updateProductsList has filled a non-null subscriptionItems, so baseAfterViews
     * repopulates only if that has not happened yet.
     */
    private boolean populateData;

    /**
     * Receives the outcome of acknowledgePurchase; the result is not acted on.
     */
    private final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    public enum SubscribeType implements Serializable {
        MONTHLY("assinatura_premium_mensal"),
        THREELY("assinatura_premium_trimestral"),
        WEEKLY("scsubpremweek0699");

        private String sku;

        SubscribeType(String sku) {
            this.sku = sku;
        }

        /**
         * Case-insensitive match on the product id, returning null when no constant matches. For
         * example, "SCSUBPREMWEEK0699" resolves to WEEKLY.
         */
        public static SubscribeType getBySku(String sku){
            for (SubscribeType v : values()) {
                if (v.sku.equalsIgnoreCase(sku)) {
                    return v;
                }
            }
            return null;
        }

        /**
         * Returns a new list of all three product ids in declaration order. This list is the set
         * queried from the billing service.
         */
        public static List<String> getSkus() {
            List<String> skus = new ArrayList<>();
            for (SubscribeType v : values()) {
                skus.add(v.sku);
            }

            return skus;
        }
    }

    private BillingClient billingClient;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private List<SkuDetails> skuDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchasesUpdatedListener = (billingResult, purchases) -> {
            // Non-OK results, such as a user cancellation, change no state and leave the warning
            // as it is.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
                for (Purchase purchase : purchases) {
                    // Only the first product of each purchase is compared, case-insensitively,
                    // with the selected plan. A match clears the selection and acknowledges the
                    // purchase, while any other purchase is only recorded. Because of this,
                    // skuPurchased ends up holding the last purchase in the list.
                    if (purchase.getProducts().get(0).equalsIgnoreCase(skuPurchasing)) {
                        skuPurchasing = null;
                        skuPurchased = purchase.getProducts().get(0);
                        successPurchase(purchase);
                    } else {
                        skuPurchased = purchase.getProducts().get(0);
                    }
                }

                adjustSubscribeLayout();
                hideWarning();
            }
        };


        // Pending purchases are enabled, so updates may carry purchases that are not yet
        // PURCHASED; ackPurchase skips those.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Product details are requested only after a successful connection. On failure,
                // skuDetails stays empty and no plan views appear.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready.
                    SkuDetailsParams.Builder payload = SkuDetailsParams.newBuilder();
                    payload.setSkusList(SubscribeType.getSkus())
                            .setType(BillingClient.SkuType.SUBS);

                    billingClient.querySkuDetailsAsync(payload.build(), (result, list) -> {
                        // Replaces the detail list that updateProductsList and getDetailPurchased
                        // read from.
                        skuDetails = list;
                        updateProductsList();
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    protected void baseAfterViews() {
        super.baseAfterViews();
        // Covers the case where the details arrived before views existed. In that case the earlier
        // updateProductsList returned early and left populateData false.
        if (!populateData) {
            updateProductsList();
        }
    }

    protected void adjustSubscribeLayout() {
    }

    protected void updateProductsList () {
        // Returning without setting populateData leaves a later call from baseAfterViews free to
        // fill the list.
        if (subscriptionItems == null) {
            return;
        }

        // Only the MONTHLY and WEEKLY details get an item view. The THREELY detail is queried but
        // not shown. Views are appended to subscriptionItems without removing existing children.
        for (SkuDetails skuDetail : skuDetails) {
            if (skuDetail.getSku().equals(SubscribeType.MONTHLY.sku)) {
                subscriptionItems.addView(SubscribeItemView_.build(this).bind(skuDetail));
            } else if (skuDetail.getSku().equals(SubscribeType.WEEKLY.sku)) {
                subscriptionItems.addView(SubscribeItemView_.build(this).bind(skuDetail));
            }
        }

        populateData = true;
        adjustSubscribeLayout();
    }

    public void adjustSelection(SkuDetails skuDetail) {
        if (subscriptionItems == null) {
            return;
        }

        // Clears the selection on every child. Each child is cast to SubscribeItemView, so this
        // relies on the container holding only those views.
        for (int i=0; i<subscriptionItems.getChildCount(); i++) {
            SubscribeItemView subscribeItemView = (SubscribeItemView) subscriptionItems.getChildAt(i);
            subscribeItemView.setSelected(false);
        }

        skuPurchasing = skuDetail.getSku();
        skuDetailPurchasing = skuDetail;
        // Enabling finish here means the action is only available after a plan has been chosen.
        finish.setEnabled(true);
    }

    protected void purchaseItem() {
        // Without a selected plan, shows a prompt and returns without starting the billing flow.
        if (skuPurchasing == null) {
            Toast.makeText(this, getString(R.string.choose_plan), Toast.LENGTH_SHORT).show();
            return;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailPurchasing)
                .build();

        billingClient.launchBillingFlow(this, billingFlowParams).getResponseCode();
    }

    public boolean hasSubscribe() {
        // True if a purchase was recorded in this activity's session, or if the user controller
        // reports an active subscription.
        return skuPurchased != null || userController.hasActiveSubscription();
    }

    public void successPurchase(Purchase purchase) {
        ackPurchase(purchase);
    }

    private void ackPurchase(Purchase purchase) {
        // Acknowledges only purchases that are in the PURCHASED state and not yet acknowledged.
        // Pending purchases and ones already acknowledged are left alone.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    public SkuDetails getDetailPurchased () {
        // Looks up the purchased id among the queried details, ignoring case. Returns null if
        // nothing was purchased or if the details have not loaded yet.
        if (skuPurchased != null) {
            for (SkuDetails skuDetail : skuDetails) {
                if (skuDetail.getSku().equalsIgnoreCase(skuPurchased)) {
                    return skuDetail;
                }
            }
        }
        return null;
    }

    protected void signPlan() {
        purchaseItem();
    }

    protected void hideWarning() {
        // Relies on warning having been assigned by the subclass before the purchase listener
        // calls this.
        warning.setVisibility(View.GONE);
    }

    protected void goToPrivacyPolicy() {
        openLink(getString(R.string.site_link_privacy));
    }

    protected void goToTermsApp() {
        openLink(getString(R.string.site_link_terms));
    }

    protected void openSite() {
        openLink(getString(R.string.site_link_access));
    }

    protected void goToEmail() {
        // ACTION_SENDTO with the mail_to URI limits the chooser to apps that handle that scheme.
        // The subject is left empty.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(getString(R.string.mail_to)));

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
    }

    protected void openLink(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    protected void showWarning() {
        warning.setVisibility(View.VISIBLE);
    }
}
