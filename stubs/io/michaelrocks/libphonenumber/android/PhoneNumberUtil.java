// Stand-in for libphonenumber-android (io.michaelrocks): its metadata is read from the app's assets, which this build does not package; Google's libphonenumber does the work (see README).
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

/** The members the country code picker calls, handed on to Google's PhoneNumberUtil. */
public class PhoneNumberUtil {

    public enum PhoneNumberFormat { E164, INTERNATIONAL, NATIONAL, RFC3966 }

    public enum PhoneNumberType {
        FIXED_LINE, MOBILE, FIXED_LINE_OR_MOBILE, TOLL_FREE, PREMIUM_RATE, SHARED_COST, VOIP, PERSONAL_NUMBER, PAGER, UAN,
        VOICEMAIL, UNKNOWN
    }

    private final com.google.i18n.phonenumbers.PhoneNumberUtil util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();

    public static PhoneNumberUtil createInstance(Context context) {
        return new PhoneNumberUtil();
    }

    public static String normalizeDigitsOnly(CharSequence number) {
        return com.google.i18n.phonenumbers.PhoneNumberUtil.normalizeDigitsOnly(number);
    }

    public Phonenumber.PhoneNumber parse(CharSequence numberToParse, String defaultRegion) throws NumberParseException {
        try {
            return new Phonenumber.PhoneNumber(util.parse(numberToParse, defaultRegion));
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new NumberParseException(e);
        }
    }

    public String format(Phonenumber.PhoneNumber number, PhoneNumberFormat numberFormat) {
        return util.format(number, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.valueOf(numberFormat.name()));
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber number) {
        return util.isValidNumber(number);
    }

    public Phonenumber.PhoneNumber getExampleNumberForType(String regionCode, PhoneNumberType type) {
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber example =
                util.getExampleNumberForType(regionCode, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType.valueOf(type.name()));
        return example == null ? null : new Phonenumber.PhoneNumber(example);
    }

    public AsYouTypeFormatter getAsYouTypeFormatter(String regionCode) {
        return new AsYouTypeFormatter(util.getAsYouTypeFormatter(regionCode));
    }
}
