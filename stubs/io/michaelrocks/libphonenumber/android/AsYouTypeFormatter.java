// Stand-in for libphonenumber-android (io.michaelrocks): its metadata is read from the app's assets, which this build does not package; Google's libphonenumber does the work (see README).
package io.michaelrocks.libphonenumber.android;

/** Formats a number digit by digit, as Google's formatter for the region does. */
public class AsYouTypeFormatter {

    private final com.google.i18n.phonenumbers.AsYouTypeFormatter formatter;

    AsYouTypeFormatter(com.google.i18n.phonenumbers.AsYouTypeFormatter formatter) {
        this.formatter = formatter;
    }

    public void clear() {
        formatter.clear();
    }

    public String inputDigit(char nextChar) {
        return formatter.inputDigit(nextChar);
    }
}
