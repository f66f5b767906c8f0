// Stand-in for libphonenumber-android (io.michaelrocks): its metadata is read from the app's assets, which this build does not package; Google's libphonenumber does the work (see README).
package io.michaelrocks.libphonenumber.android;

/** A number that could not be parsed. */
public class NumberParseException extends Exception {

    NumberParseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
