/*
 * Lists the partners for the region saved in shared preferences and routes each partner tile to a
 * login screen. afterViews parses the stored region and requests partners for its id. It then
 * copies the result into the partners field, binds a filterable PartnerAdapter, draws row dividers
 * and connects the search box to the adapter's filter. The click methods, wired in
 * SelectPartnerLoginActivity_, either look up a partner in that loaded list through openPartner or
 * open a voucher screen directly with a PartnerType. openPartner finds no partner until the
 * request has succeeded.
 */
package com.melsavel.zedcomics.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.adapter.PartnerAdapter;
import com.melsavel.zedcomics.interfaces.PartnersResponse;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.model.Partner;
import com.melsavel.zedcomics.rest.RestError;

import java.util.ArrayList;
import java.util.List;

public class SelectPartnerLoginActivity extends MainActivity {

    LinearLayout partnersLayout;

    ImageView back_image_view;

    SearchView searchPartners;

    RecyclerView partnersList;

    /**
     * Null until the partner request succeeds, then a copy of the returned list.
     */
    private ArrayList<Partner> partners;

    @Override
    protected String getScreenName() {
        return "Select Partner";
    }

    void afterViews () {

        final MainActivity activity = this;
        SharedPreferences prefs = getSharedPreferences("app_pref", Context.MODE_PRIVATE);

        // With no stored region, nothing is requested and no dialog is shown, so the list stays
        // empty and the search box has no listener.
        String region = prefs.getString("region", "");

        if (!region.equals("")) {

            try {
                JsonObject regionObject = new JsonParser().parse(region).getAsJsonObject();

                // The dialog is shown only after the JSON parses, and both callbacks below hide
                // it.
                showDialog();

                // The region's id, read as a string, selects which partners the controller
                // returns.
                String id = regionObject.get("id").getAsString();

                this.userController.getPartners(id, new PartnersResponse() {
                    @Override
                    public void success(List<Partner> partners) {

                        // Copied into an ArrayList sized to the result, so the field and the
                        // adapter do not hold the callback's own list.
                        ArrayList<Partner> list = new ArrayList<Partner>(partners.size());
                        list.addAll(partners);
                        SelectPartnerLoginActivity.this.partners = list;

                        // Declared final so the search listener below can call its filter.
                        final PartnerAdapter adapter = new PartnerAdapter(activity, list);

                        partnersList.setAdapter(adapter);

                        partnersList.getRecycledViewPool().setMaxRecycledViews(0, 10);
                        partnersList.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                                super.onDraw(c, parent, state);

                                // Same geometry as the country list: a child with bottom 300,
                                // margin 0 and a divider 2 pixels high is underlined from 300 to
                                // 302.
                                Drawable divider = ContextCompat.getDrawable(activity, R.drawable.line_divider);

                                int left = parent.getPaddingLeft();
                                int right = parent.getWidth() - parent.getPaddingRight();

                                int childCount = parent.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    View child = parent.getChildAt(i);

                                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                                            .getLayoutParams();

                                    int top = child.getBottom() + params.bottomMargin;
                                    int bottom = top + divider.getIntrinsicHeight();

                                    divider.setBounds(left, top, right, bottom);
                                    divider.draw(c);
                                }
                            }
                        });

                        // Search is wired only once the adapter exists. Each text change runs the
                        // adapter's filter, and returning false leaves submit and change handling
                        // to SearchView.
                        searchPartners.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String s) {
                                adapter.getFilter().filter(s);

                                return false;
                            }
                        });

                        hideDialog();
                    }

                    @Override
                    public void error(RestError error) {
                        hideDialog();
                        // On failure the partners field, the adapter and the search listener all
                        // stay unset.
                        analytics.sendEvent("Partners Download Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
                    }
                });

            } catch (JsonParseException e) {
                Log.d("Error", e.toString());
            }
        }
    }

    /**
     * Sercomtel and Lumminy both open PartnerLoginActivity_ with their partner from the loaded list
     * and differ only in the active flag (true here, false in clickLumminy).
     */
    void clickSercomtel () {

        // Looks up the partner whose idp is "sercomtel" in the loaded list.
        openPartner("sercomtel", true);
    }

    /**
     * Scans the list, comparing idp with each partner's getIdp; the literal is on the left, so a
     * partner with a null idp does not throw. Each match starts PartnerLoginActivity_ with that
     * partner and the active flag. A null list is treated as empty, so nothing opens.
     */
    private void openPartner(String idp, boolean active) {
        for (Partner partner : partners != null ? partners : new ArrayList<Partner>()) {
            if (idp.equals(partner.getIdp())) {
                PartnerLoginActivity_.intent(this).partner(partner).active(active).start();
            }
        }
    }

    void clickMoneto () {

        // Opens the voucher login directly, without needing the loaded partner list.
        VoucherLoginActivity_.intent(this).start();
    }

    void clickLumminy () {

        openPartner("lumminy", false);
    }

    void clickTPNet () {

        // Opens the shared voucher screen with a PartnerType; clickAzul differs only in the type
        // it passes.
        PartnerVoucherLoginActivity_.intent(this).partnerType(PartnerType.pttpnet).start();
    }

    void clickAzul() {
        PartnerVoucherLoginActivity_.intent(this).partnerType(PartnerType.ptazul).start();
    }

    /**
     * Click handler for the back arrow, wired in SelectPartnerLoginActivity_.
     */
    void backImageView () {
        this.onBackPressed();
    }

    /**
     * Empty override, so pointer-capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
