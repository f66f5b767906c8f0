/*
 * Shows one row per element of the JSON "regions" array, each with a flag image, the region name
 * and a check mark on the row matching the activity's current selection. The activity owns that
 * selection in selectedRegion, which must have an "id" member. Tapping a row writes that region's
 * JSON text under "region" in the "app_pref" shared preferences, then calls the activity's
 * onBackPressed. A row that fails to bind is logged and keeps whatever the reused holder last
 * showed.
 */
package com.melsavel.zedcomics.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.SelectCountryActivity;
import com.melsavel.zedcomics.interfaces.ItemClickListener;
import com.melsavel.zedcomics.utils.ImageUtils;
import com.melsavel.zedcomics.view.CountryHolder;

public class CountriesAdapter extends RecyclerView.Adapter<CountryHolder> {
    SelectCountryActivity activity;
    Context c;
    /**
     * Must hold an array named "regions". getItemCount reads its size on every call, so without
     * that array the list cannot even be counted.
     */
    JsonObject countries;

    public CountriesAdapter(SelectCountryActivity activity, JsonObject countries) {
        this.activity = activity;
        this.c = activity.getApplicationContext();
        this.countries = countries;
    }

    @NonNull
    @Override
    public CountryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.country_card, viewGroup, false);

        return new CountryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CountryHolder countryHolder, final int i) {
        try {
            // The adapter position indexes the array directly. Each element needs "isoCode",
            // "name" and "id" members; a missing one throws, which the catch below turns into a
            // log line.
            JsonObject country = countries.getAsJsonArray("regions").get(i).getAsJsonObject();
            String isoCode = country.get("isoCode").getAsString();
            // The flag address is built from the ISO code alone, so a region whose code has no
            // image on that host shows no flag.
            ImageUtils.loadImage(activity, "https://cdn.flagstore.example/static/flags/" + isoCode + ".png", countryHolder.img);
            countryHolder.countryName.setText(country.get("name").getAsString());

            // Only the row whose id string equals the current selection's id shows the check mark;
            // a reused row that showed it for another region hides it.
            if (activity.selectedRegion.get("id").getAsString().equals(country.get("id").getAsString())) {
                countryHolder.checked.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(activity, R.drawable.checked_white, countryHolder.checked);
            } else {
                countryHolder.checked.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            Log.d("Error",e.getLocalizedMessage());
        }


        // The listener is set on every bind, replacing the one from the row's previous use, so a
        // click always acts on the index bound here.
        countryHolder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The region is read again by the bound index i at click time rather than by pos.
                JsonObject country = countries.getAsJsonArray("regions").get(i).getAsJsonObject();
                SharedPreferences sharedPreferences = activity.getSharedPreferences("app_pref", Context.MODE_PRIVATE);

                String newValue = country.toString();
                Log.d("Region", newValue);
                // commit() writes synchronously, so the new region is stored before onBackPressed
                // hands control back to the previous screen.
                sharedPreferences.edit().putString("region", newValue).commit();

                activity.onBackPressed();
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.getAsJsonArray("regions").size();
    }
}
