/*
 * Two device helpers. One detects Motorola devices running API levels 23 to 24. The other returns
 * an upper-case country code, preferring the mobile network's country and falling back to the
 * default locale's.
 */
package com.melsavel.zedcomics.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.melsavel.zedcomics.activity.base.MainActivity;

import java.util.Locale;

public class DeviceUtils {

    public static boolean isMotorolaAndroid6(){
        // M is 23 and N is 24, so Android 7.1 (level 25) and later are excluded.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && Build.MANUFACTURER.equalsIgnoreCase("motorola");
    }

    public static String getCountryCode(MainActivity activity) {
        // getSystemService can return null where telephony is absent; the null check then routes
        // to the locale fallback.
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Network country first, device locale as fallback
        if (tm != null && tm.getNetworkCountryIso() != null && !tm.getNetworkCountryIso().isEmpty()) {
            // toUpperCase without a Locale argument uses the default locale's casing rules.
            return tm.getNetworkCountryIso().toUpperCase();
        } else {
            return Locale.getDefault().getCountry().toUpperCase();
        }
    }

}
