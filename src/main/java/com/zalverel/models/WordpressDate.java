/*
 * Formats a Date by reading a format string one character at a time. Letters known to parseString
 * become locale-dependent SimpleDateFormat output, and every other character is copied unchanged.
 * parse(Date) takes its format from Config and falls back to "F j, Y" when that format is empty.
 * All formatting methods are static, so the singleton holds no state they rely on. Example: "F j,
 * Y" for the 3rd of March 2021 in an English locale gives "March 3, 2021".
 */
package com.zalverel.models;

import android.text.TextUtils;

import com.zalverel.config.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WordpressDate {

    /**
     * The fallback parse uses when no format is set.
     */
    private static final String DEFAULT_DATE_FORMAT = "F j, Y";
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static WordpressDate wordpressDate;

    private WordpressDate() {

    }

    public static WordpressDate getInstance() {
        if (wordpressDate == null) {
            wordpressDate = new WordpressDate();
        }

        return wordpressDate;
    }

    public static String parse(Date date) {
        return parse(date, Config.instance().dateFormat);
    }

    /**
     * Output has the same structure as the format string. A null date makes every letter map to
     * "", so the format string itself comes back unchanged.
     */
    public static String parse(Date date, String dateFormat) {
        if (TextUtils.isEmpty(dateFormat))
            dateFormat = DEFAULT_DATE_FORMAT;
        StringBuilder resultDate = new StringBuilder();

        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }

        // There is no escape character, so each listed letter is replaced wherever it appears. For
        // example, with date the 3rd, "jS" gives "3rd".
        for (int i = 0; i < dateFormat.length(); i++) {
            char currentChar = dateFormat.charAt(i);

            String parsed = parseString(currentChar, date);
            // An empty result means the character is not a known letter or the date is null, so
            // the raw character is kept.
            if (TextUtils.isEmpty(parsed)) {
                resultDate.append(currentChar);
            } else {
                resultDate.append(parsed);
            }
        }

        return resultDate.toString();
    }

    /**
     * Builds a new formatter in the default locale for each letter. The padded and unpadded pairs
     * differ only in leading zeros: 'G' gives 0-23 and 'H' gives 00-23, while 'g' gives 1-12 and
     * 'h' gives 01-12.
     */
    private static String parseString(char type, Date date) {
        if (date == null)
            return "";
        switch (type) {
            case 'a':
                return new SimpleDateFormat("a", Locale.getDefault()).format(date).toLowerCase();
            case 'A':
                return new SimpleDateFormat("a", Locale.getDefault()).format(date).toUpperCase();
            case 'G':
                return new SimpleDateFormat("H", Locale.getDefault()).format(date);
            case 'g':
                return new SimpleDateFormat("h", Locale.getDefault()).format(date);
            case 'h':
                return new SimpleDateFormat("hh", Locale.getDefault()).format(date);
            case 'H':
                return new SimpleDateFormat("HH", Locale.getDefault()).format(date);
            case 'i':
                return new SimpleDateFormat("mm", Locale.getDefault()).format(date);
            case 's':
                return new SimpleDateFormat("ss", Locale.getDefault()).format(date);
            case 'd':
                return new SimpleDateFormat("dd", Locale.getDefault()).format(date);
            case 'j':
                return new SimpleDateFormat("d", Locale.getDefault()).format(date);
            case 'l':
                return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
            case 'D':
                return new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
            case 'm':
                return new SimpleDateFormat("MM", Locale.getDefault()).format(date);
            case 'n':
                return new SimpleDateFormat("M", Locale.getDefault()).format(date);
            case 'F':
                return new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
            case 'M':
                return new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
            case 'Y':
                return new SimpleDateFormat("yyyy", Locale.getDefault()).format(date);
            case 'y':
                return new SimpleDateFormat("yy", Locale.getDefault()).format(date);
            case 'S':
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return getDayOfMonthSuffix(calendar.get(Calendar.DAY_OF_MONTH));
            case 'T':
                // Depends only on the device's default time zone, not on the date.
                return TimeZone.getDefault().getDisplayName();
            case 'c':
                // 'ZZ' writes the numeric offset without a colon, for example "+0100".
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault()).format(date);
            case 'r':
                return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.getDefault()).format(date);
            default:
                return "";
        }
    }

    /**
     * Returns "" outside 1..31. The numbers 11, 12 and 13 take "th"; otherwise the last digit
     * decides, so 21 gives "st", 22 "nd", 23 "rd" and 24 "th".
     */
    private static String getDayOfMonthSuffix(final int n) {
        if (n < 1 || n > 31) return "";
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
}
