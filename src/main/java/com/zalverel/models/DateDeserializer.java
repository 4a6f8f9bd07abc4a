/*
 * Gson adapter that turns a server date string into a Date, appending the timezone offset from
 * Config so the text parses in that zone rather than the device's. With no offset set, it parses
 * the bare "yyyy-MM-dd kk:mm:ss" form. If the zoned parse fails, it retries without a zone, and it
 * returns null when both attempts fail.
 */
package com.zalverel.models;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalverel.config.Config;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Read on every call, so a change to the configured timezone applies to the next parse.
        String tz = Config.instance().timezone;
        String dateString = json.getAsString();
        String datePattern = "yyyy-MM-dd kk:mm:ss";
        if (!TextUtils.isEmpty(tz)) {
            // Pattern letter X, which reads offsets such as "+05:30", is only available from API
            // 24; older releases use ZZ instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                datePattern = datePattern + "XXX";
            else
                datePattern = datePattern + "ZZ";
            double offsetHours = 0;
            try {
                // An unparseable timezone leaves the offset at 0, giving the suffix "+00:00".
                offsetHours = Double.parseDouble(tz);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int tzHour = (int) offsetHours;
            // Both parts keep the sign and Math.abs drops it below, so "-0.5" gives tzHour 0 and
            // tzMin -30; the sign taken from offsetHours then makes the suffix "-00:30".
            int tzMin = (int) ((offsetHours - tzHour) * 60);
            // A fractional value splits into hours and minutes: "5.5" gives tzHour 5, tzMin 30 and
            // suffix "+05:30"; "-3.5" gives "-03:30".
            String tzStr = String.format(Locale.US, "%02d:%02d", Math.abs(tzHour), Math.abs(tzMin));
            tzStr = (offsetHours < 0 ? "-" : "+") + tzStr;
            dateString = dateString + tzStr;
        }
        DateFormat dateFormat = new SimpleDateFormat(datePattern);
        Date finalDate = null;
        try {
            finalDate = dateFormat.parse(dateString);
        } catch (ParseException e) {
            try {
                e.printStackTrace();
                // DateFormat.parse reads from the start and ignores trailing text, so this retry
                // parses the same suffixed string in the device's default zone.
                dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                finalDate = dateFormat.parse(dateString);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
        // A null result leaves the Date field null on the Gson target.
        return finalDate;
    }
}
