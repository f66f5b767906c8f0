// Stand-in for the rilixtech CountryCodePicker (com.rilixtech:ccp): not served by the registry (see README).
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Shows the selected country as "+55 BR". It starts with the device locale's country; a click
 * opens a list of every country libphonenumber knows (names from java.util.Locale) to pick another.
 */
public class CountryCodePicker extends TextView {

    private final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private final List<String> regions = new ArrayList<>(phoneNumberUtil.getSupportedRegions());
    private String selectedRegion;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        regions.sort(Comparator.comparing(region -> new Locale("", region).getDisplayCountry()));
        String deviceRegion = Locale.getDefault().getCountry();
        selectRegion(regions.contains(deviceRegion) ? deviceRegion : regions.get(0));
        setOnClickListener(view -> showCountryList());
    }

    private void showCountryList() {
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++) {
            String region = regions.get(i);
            names[i] = new Locale("", region).getDisplayCountry() + " (+" + phoneNumberUtil.getCountryCodeForRegion(region) + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(names, (dialog, which) -> selectRegion(regions.get(which)))
                .show();
    }

    private void selectRegion(String region) {
        selectedRegion = region;
        setText("+" + phoneNumberUtil.getCountryCodeForRegion(region) + " " + region);
    }

    /**
     * "+" and the selected country's calling code; no number field is registered with this picker.
     */
    public String getFullNumberWithPlus() {
        return "+" + phoneNumberUtil.getCountryCodeForRegion(selectedRegion);
    }
}
