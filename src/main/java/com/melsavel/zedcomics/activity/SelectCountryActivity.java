/*
 * Shows the list of countries from the user controller and the region currently saved in shared
 * preferences. afterViews requests the countries and shows a progress dialog until a callback
 * arrives, then binds a CountriesAdapter and draws a divider under each row. onResume reads the
 * stored region JSON and shows its name, plus a flag image whose path is built from its isoCode.
 * The SelectCountryActivity_ subclass assigns the views and dependencies before afterViews runs.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.adapter.CountriesAdapter;
import com.melsavel.zedcomics.interfaces.JSONResponse;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.utils.ImageUtils;

public class SelectCountryActivity extends MainActivity {

    LinearLayout countriesLayout;

    ImageView back_image_view;

    ImageView flag;

    ImageView dropDown;

    protected TextView country;

    RecyclerView countriesList;

    private JsonObject countries;

    /**
     * Last region parsed in onResume; stays null until a non-empty, parseable "region" value has
     * been read. It is public, and CountriesAdapter receives this activity.
     */
    public JsonObject selectedRegion;

    @Override
    protected String getScreenName() {
        return "Select Partner";
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences pref = getSharedPreferences("app_pref", Context.MODE_PRIVATE);

        // An absent key yields the empty string, which the check below treats as no saved region,
        // leaving the views as laid out.
        String regionJson = pref.getString("region", "");

        if (!regionJson.equals("")) {

            // Malformed JSON is only logged, so the screen still opens with its default label and
            // flag.
            try {
                JsonObject region = new JsonParser().parse(regionJson).getAsJsonObject();
                Log.d("Region", region.toString());

                // Assigned before the field reads below, so it is set even when name or isoCode is
                // missing.
                this.selectedRegion = region;

                // A missing key makes JsonObject.get return null, so getAsString throws; that
                // exception is only logged, and the flag and label keep their previous content.
                try {
                    final String name = region.get("name").getAsString();
                    // The flag path is the fixed prefix, then the region's isoCode, then ".png".
                    String countryImage = "https://cdn.publisher.example/static/flags/"+region.get("isoCode").getAsString()+".png";

                    ImageUtils.loadImage(this, countryImage, this.flag);
                    this.country.setText(name);
                } catch (Exception e) {
                    Log.d("Error", e.getLocalizedMessage());
                }
            } catch (JsonParseException e) {
                Log.d("Error", e.toString());
            }
        }
    }

    /**
     * Runs from onViewChanged once views are bound. The dialog shown here is hidden in both the
     * success and the error callback.
     */
    void afterViews () {

        final SelectCountryActivity activity = this;

        showDialog();

        this.userController.getCountries(new JSONResponse() {
            @Override
            public void success(JsonObject response) {
                // The field and the adapter hold the same response object.
                countries = response;
                CountriesAdapter adapter = new CountriesAdapter(activity, countries);
                countriesList.setAdapter(adapter);

                // Keeps at most ten recycled holders for view type 0.
                countriesList.getRecycledViewPool().setMaxRecycledViews(0, 10);
                countriesList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                        super.onDraw(c, parent, state);

                        Drawable divider = ContextCompat.getDrawable(activity, R.drawable.line_divider);

                        // The divider spans the padded width of the list and starts below each
                        // child's bottom margin. For example, a child with bottom 120,
                        // bottomMargin 8 and a divider of intrinsic height 2 gets bounds from top
                        // 128 to bottom 130.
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

                hideDialog();
            }

            @Override
            public void error(RestError error) {
                hideDialog();
                // The RestError is attached to the analytics event through AnalyticsEvent, and no
                // adapter is set, so the list stays empty.
                analytics.sendEvent("Partners Download Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
            }
        });
    }

    /**
     * Click handler for the back arrow, wired in SelectCountryActivity_.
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
