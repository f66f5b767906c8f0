package com.melsavel.zedcomics.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates sent by the backend: GMT wall-clock time in the form "yyyy-MM-dd'T'HH:mm:ss" (for example
 * "2024-05-01T12:30:00"; anything after the seconds, such as ".000Z", is ignored).
 */
public class DateUtils {

    private static final String BACKEND_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static final String DISPLAY_FORMAT = "dd/MM/yyyy";

    /**
     * Reads the backend text as it stands, with no zone; gmtToLocalDate then moves it to local
     * time. An unreadable text gives the epoch, which counts as long past.
     */
    public static Date returnDateFromBackendFormat(String date) {
        try {
            return new SimpleDateFormat(BACKEND_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /**
     * Shifts a GMT wall-clock time read by returnDateFromBackendFormat by this device's offset.
     */
    public static Date gmtToLocalDate(Date date) {
        return new Date(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()));
    }

    /**
     * A backend date as the local day, for example "2024-05-01T12:30:00" gives "01/05/2024". An
     * unreadable text is shown as it came.
     */
    public static String buildDateFromBackend(String date) {
        try {
            Date gmt = new SimpleDateFormat(BACKEND_FORMAT, Locale.US).parse(date);
            return new SimpleDateFormat(DISPLAY_FORMAT, Locale.getDefault()).format(gmtToLocalDate(gmt));
        } catch (ParseException e) {
            return date;
        }
    }
}
