/*
 * Shows the state of a premium subscription from fields that are filled before the views exist.
 * afterViews picks a branch by type, shows or hides the warning, price and status views, and then
 * shows the renewal date if one was given. getTextByDuration adds the period suffix to the Android
 * price line, and goToSite opens a fixed link in an outside viewer.
 */
package com.melsavel.zedcomics.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.ToolbarActivity;
import com.melsavel.zedcomics.utils.DateUtils;

public class ManageAccountActivity extends ToolbarActivity {

    protected View warning, warningSite, warningIos, warningPreferences, warningAndroid;
    protected TextView price;
    protected TextView tvRenewalDate;
    protected TextView statusLabel;

    protected String title;
    protected String itemPrice;
    protected String period;
    protected String type;
    protected String renewalDate;
    protected boolean isVivo;

    /**
     * Runs after the extras are injected but before the views are bound, so it only sets the
     * title.
     */
    void afterInject() {
        setTitle(getString(R.string.premium_account));
    }

    /**
     * The views must already be bound. A null type, or any value other than "android" or "ios"
     * (for example "web"), falls back to showActive.
     */
    void afterViews() {
        if (type == null) {
            showActive();
        } else if (type.equals("android")) {
            showActiveAndroid();
        } else if (type.equals("ios")) {
            showIOS();
        } else {
            showActive();
        }

        // Without a renewal date, this view keeps whatever visibility the layout gives it.
        if (renewalDate != null) {
            tvRenewalDate.setText(getString(R.string.renewal_date) + " " + DateUtils.buildDateFromBackend(renewalDate));
            tvRenewalDate.setVisibility(View.VISIBLE);
        }

    }

    /**
     * P1M, P1Y, P3M and P1W are ISO 8601 period strings, matched case-insensitively. Any other value
     * gives "", so itemPrice "9.99" shows as "9.99 " with a trailing space.
     */
    protected String getTextByDuration() {
        if (period.equalsIgnoreCase("P1M")) {
            return getString(R.string.by_month);
        } else if (period.equalsIgnoreCase("P1Y")) {
            return getString(R.string.by_year);
        } else if (period.equalsIgnoreCase("P3M")) {
            return getString(R.string.by_trimonthly);
        } else if (period.equalsIgnoreCase("P1W")) {
            return getString(R.string.by_week);
        } else {
            return "";
        }

    }


    /**
     * Hides the price and every warning except warningAndroid; statusLabel's text changes only
     * when isVivo is true.
     */
    private void showActive() {
        if (isVivo) {
            statusLabel.setText("Efetuada com a Vivo");
        }
        warning.setVisibility(View.GONE);
        warningSite.setVisibility(View.GONE);
        warningIos.setVisibility(View.GONE);
        price.setVisibility(View.GONE);
        warningPreferences.setVisibility(View.GONE);
    }

    /**
     * With itemPrice "9.99" and period "P1Y", the price reads "9.99 " followed by the by_year
     * text. With no price, the generic and Android warnings show instead. The site warning shows
     * in both cases.
     */
    private void showActiveAndroid() {
        if (itemPrice != null) {
            price.setText(itemPrice + " " + getTextByDuration());
        } else {
            warning.setVisibility(View.VISIBLE);
            warningAndroid.setVisibility(View.VISIBLE);
        }
        warningSite.setVisibility(View.VISIBLE);
        warningPreferences.setVisibility(View.GONE);
    }

    private void showIOS() {
        warning.setVisibility(View.VISIBLE);
        warningSite.setVisibility(View.VISIBLE);
        warningIos.setVisibility(View.VISIBLE);
        price.setVisibility(View.GONE);
        warningPreferences.setVisibility(View.GONE);
    }

    /**
     * This runs when warningSite is clicked, and it needs an installed app that handles
     * ACTION_VIEW for the link.
     */
    void goToSite() {
        Uri uri = Uri.parse(getString(R.string.site_link));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    protected String getScreenName() {
        return "Subscription";
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
