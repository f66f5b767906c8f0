// Stand-in for libphonenumber-android (io.michaelrocks): its metadata is read from the app's assets, which this build does not package; Google's libphonenumber does the work (see README).
package io.michaelrocks.libphonenumber.android;

/** Holder of the parsed number type. */
public final class Phonenumber {

    private Phonenumber() {
    }

    /** A parsed number: Google's, under this package's name. */
    public static class PhoneNumber extends com.google.i18n.phonenumbers.Phonenumber.PhoneNumber {

        PhoneNumber(com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number) {
            mergeFrom(number);
        }
    }
}
