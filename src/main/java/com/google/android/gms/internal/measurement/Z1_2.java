package com.google.android.gms.internal.measurement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date, time, duration, size and count texts.
 */
public final class Z1_2 {

    private Z1_2() {
    }

    // A count as text
    public static String j(Object count) {
        return String.valueOf(count);
    }

    // Run time as hours and minutes, e.g. 2 and 15 give "2h 15m"
    public static String m(int hours, int minutes) {
        return hours + "h " + minutes + "m";
    }

    // An episode duration given in seconds, as hours and minutes
    public static String l(String seconds) {
        int total = Integer.parseInt(seconds);
        return m(total / 3600, total % 3600 / 60);
    }

    /**
     * The time of an EPG entry: 24-hour "HH:mm" or 12-hour "hh:mm a". The time is either Unix
     * seconds (short EPG) or "yyyy-MM-dd HH:mm:ss" (catch-up listings).
     */
    public static String r(String time, Boolean is24Hour) {
        SimpleDateFormat out = new SimpleDateFormat(Boolean.TRUE.equals(is24Hour) ? "HH:mm" : "hh:mm a", Locale.getDefault());
        try {
            Date date = time.matches("\\d+")
                    ? new Date(Long.parseLong(time) * 1000L)
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return out.format(date);
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    // A date given in Unix seconds (exp_date), in the caller's pattern
    public static String i(String seconds, String pattern) {
        // pt-BR, the locale the home screens parse the expiry text back with
        return new SimpleDateFormat(pattern, new Locale("pt", "BR")).format(new Date(Long.parseLong(seconds) * 1000L));
    }

    // A size in bytes as megabytes, e.g. "12.5 MB"; nothing reads "0 MB", the label the clear-data
    // screen takes for an empty cache
    public static String k(long bytes) {
        if (bytes <= 0) {
            return "0 MB";
        }
        return String.format(Locale.getDefault(), "%.1f MB", bytes / 1048576.0);
    }
}
