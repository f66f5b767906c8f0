/*
 * A subscription row that shows a billing SKU's description and price with a period suffix, and
 * reports a tap to the hosting billing activity. The title and value views must be assigned by a
 * subclass before bind is called, and the context must be a BaseBillingActivity.
 */
package com.melsavel.zedcomics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.BaseBillingActivity;

public class SubscribeItemView extends LinearLayout {
    protected BaseBillingActivity activity;


    public SubscribeItemView(Context context) {
        super(context);
        // Throws ClassCastException if the view is created with any other kind of context.
        activity = ((BaseBillingActivity) context);
    }

    public SubscribeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = ((BaseBillingActivity) context);
    }

    protected TextView title;

    protected TextView value;

    public SubscribeItemView bind(final SkuDetails skuDetails) {
        title.setText(skuDetails.getDescription());

        // Only the one-month, three-month and one-week ISO 8601 periods are handled; any other
        // period leaves the value text unchanged.
        if (skuDetails.getSubscriptionPeriod().equals("P1M")) {
            value.setText(skuDetails.getPrice()
                    + activity.getString(R.string.subscriptionMonthPeroid));
        } else if (skuDetails.getSubscriptionPeriod().equals("P3M")) {
            value.setText(skuDetails.getPrice()
                    + activity.getString(R.string.subscriptionTriPeroid));
        } else if (skuDetails.getSubscriptionPeriod().equals("P1W")) {
            value.setText(skuDetails.getPrice()
                    + activity.getString(R.string.subscriptionWeeklyPeroid));
        }

        // The activity is told of the chosen SKU before this row marks itself selected.
        setOnClickListener(v -> {
            activity.adjustSelection(skuDetails);
            setSelected(true);
        });

        return this;
    }

}
