package com.app.classera.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the notification server's UTC timestamps in the user's time zone.
 */
public class TimeZoneUtil {

    /**
     * created is a UTC time such as "2019-03-01T08:15:00.000Z" or "2019-03-01 08:15:00"; the
     * result is "yyyy-MM-dd HH:mm:ss" in zone timeZoneId (the device zone when that is empty or
     * unknown). Text that does not parse is returned unchanged.
     */
    public static String convertTimeZone(String created, String timeZoneId) {
        if (created == null) {
            return "";
        }
        try {
            String text = created.trim().replace('T', ' ');
            if (text.endsWith("Z")) {
                text = text.substring(0, text.length() - 1);
            }
            int dot = text.indexOf('.');
            if (dot > 0) {
                text = text.substring(0, dot);
            }
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = in.parse(text);

            TimeZone zone = TimeZone.getDefault();
            if (timeZoneId != null && !timeZoneId.isEmpty()) {
                TimeZone wanted = TimeZone.getTimeZone(timeZoneId);
                // getTimeZone gives GMT for an id it does not know.
                if (!wanted.getID().equals("GMT") || timeZoneId.equalsIgnoreCase("GMT")) {
                    zone = wanted;
                }
            }
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            out.setTimeZone(zone);
            return out.format(date);
        } catch (ParseException e) {
            return created;
        }
    }
}
