/*
 * Turns server timestamp strings into localized relative-age text such as a count of days or
 * hours, and offers helpers that compare "yyyy-MM-dd HH:mm:ss" strings with the current GMT time
 * and build month boundaries or reformatted date strings. The constructor fills static fields that
 * DateFormated later reads: the server string, the context used for string resources, and a GMT
 * calendar captured at that moment. Every instance shares those fields, so the newest constructor
 * call decides what DateFormated sees. DateFormated parses both timestamps, rebuilds them as text,
 * parses them again and hands the two Dates to calculateDate.
 */
package com.app.classera.util.dateutil;

import android.content.Context;
import android.util.Log;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.util.DeviceLanguage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateHelper {

    /**
     * Raw server timestamp, expected as "yyyy-MM-dd HH:mm:ss". It is set by the constructor and
     * read only by DateFormated.
     */
    private static String serverDate;
    private static String nowDate;
    private static String language;
    private static DBHelper DB;
    /**
     * GMT calendar read for "now". DateFormated uses the instance taken in the constructor, while
     * dateDiff replaces it with a fresh one.
     */
    private static Calendar userDate;
    private static Context context;
    private static String lang;

    private static int serverSec,
            serverYear,
            serverMonth,
            serverDay,
            serverHour,
            serverMin;

    private static int nowYear, nowMin, nowMonth, nowDay, nowSec, nowHour;

    /**
     * Must run before DateFormated, because it sets serverDate, userDate and context in static
     * fields; without them DateFormated hits a null.
     */
    public DateHelper(String s, Context context) {

        userDate = Calendar.getInstance(TimeZone.getTimeZone("gmt"));

        serverDate = s;

        DateHelper.context = context;

        DB = new DBHelper(context);
        DeviceLanguage devLang = new DeviceLanguage();
        language = devLang.getDeviceLanguage();
    }

    public static String DateFormated() {


        try {

            // Splitting on "-" gives year, month and "day time"; the third part is split on a
            // space to isolate the day. Any malformed piece makes all three fields zero.
            String[] mainDS = serverDate.split("-");
            String[] mainDS2 = mainDS[2].split(" ");

            serverYear = Integer.parseInt(mainDS[0]);
            serverMonth = Integer.parseInt(mainDS[1]);
            serverDay = Integer.parseInt(mainDS2[0]);

        } catch (Exception e) {
            serverYear = 0;
            serverMonth = 0;
            serverDay = 0;
        }
        try {
            String[] mainT = serverDate.split(" ");
            String[] mainT2 = mainT[1].split(":");

            // Three hours are taken off the server hour before it is compared with the GMT time of
            // userDate.
            serverHour = Integer.parseInt(mainT2[0]) - 3;
            serverMin = Integer.parseInt(mainT2[1]);
            serverSec = Integer.parseInt(mainT2[2]);

        } catch (Exception e) {
            serverHour = 0;
            serverMin = 0;
            serverSec = 0;
        }
        /**Now time**/
        int year = userDate.get(Calendar.YEAR);
        int month = userDate.get(Calendar.MONTH) + 1;
        int day = userDate.get(Calendar.DAY_OF_MONTH);
        int hour = userDate.get(Calendar.HOUR_OF_DAY);
        int min = userDate.get(Calendar.MINUTE);
        int sec = userDate.get(Calendar.SECOND);

        // Fields are joined without zero padding. The pattern used later still parses single-digit
        // values, so the round trip through split and parse returns the same numbers.
        nowDate = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec;

        String[] mainDN = nowDate.split("-");
        String[] mainDN2 = mainDN[2].split(" ");

        nowYear = Integer.parseInt(mainDN[0]);
        nowMonth = Integer.parseInt(mainDN[1]);
        nowDay = Integer.parseInt(mainDN2[0]);

        String[] mainTN = nowDate.split(" ");
        String[] mainTN2 = mainTN[1].split(":");

        nowHour = Integer.parseInt(mainTN2[0]);
        nowMin = Integer.parseInt(mainTN2[1]);
        nowSec = Integer.parseInt(mainTN2[2]);


        // Both timestamps are rebuilt as text in the same layout so the one SimpleDateFormat can
        // parse them.
        String sDate = serverYear + "-" + serverMonth + "-" + serverDay + " " + serverHour + ":" + serverMin + ":" + serverSec;
        String cDate = nowYear + "-" + nowMonth + "-" + nowDay + " " + nowHour + ":" + nowMin + ":" + nowSec;


        /**Date diff**/
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        String val = "";
        try {
            Date date2;
            date1 = df.parse(sDate);
            date2 = df.parse(cDate);
            // Stripping "-" removes the minus sign on negative counts, so a server time in the
            // future reads as a positive count after the "in" prefix. Any parse failure yields an
            // empty string.
            val = calculateDate(date1, date2).replace("-", "");
        } catch (Exception e) {
            val = "";
        }

        return val;
    }

    /**
     * Splits the signed gap between the two dates into years, months, days, hours, minutes and
     * seconds by repeated division and remainder. It returns only the largest non-zero unit. For
     * example, 90,000,000 ms is 1 day plus 1 hour, so the result is the "from" prefix, "1" and the
     * one-day suffix.
     */
    private static String calculateDate(Date startDate, Date endDate) {
        //milliseconds

        long diffInMilli = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + diffInMilli);


        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        // A month counts as 30.4368499 days and a year as twelve of those months, so year and
        // month counts are approximate.
        long monthInMilli = (long) (daysInMilli * 30.4368499);
        long yearInMilli = (monthInMilli * 12);


        long elapsedyears = diffInMilli / yearInMilli;
        long different = diffInMilli % yearInMilli;

        long elapsedMonths = different / monthInMilli;
        different = different % monthInMilli;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;


        String prefix = context.getResources().getString(R.string.ffrom) + " ";

        // A negative gap means the start date lies after the end date, so the "in" wording
        // replaces "from".
        if (diffInMilli < 0) {
            prefix = context.getResources().getString(R.string.iin) + " ";
        }


        if (elapsedyears != 0) {
            return prefix + elapsedyears + context.getResources().getString(R.string.yy);
        } else if (elapsedMonths != 0) {
            return prefix + elapsedMonths + context.getResources().getString(R.string.mm);
        } else if (elapsedDays != 0) {
            if (elapsedDays == 1) {
                return prefix + elapsedDays + context.getResources().getString(R.string.oneday);
            } else if (elapsedDays == 2) {
                return prefix + elapsedDays + context.getResources().getString(R.string.twodays);
            } else {
                return prefix + elapsedDays + context.getResources().getString(R.string.ddd);
            }
        } else if (elapsedHours != 0) {
            return prefix + elapsedHours + context.getResources().getString(R.string.hhr);
        } else if (elapsedMinutes != 0) {
            return prefix + elapsedMinutes + context.getResources().getString(R.string.mmin);
        } else {
            // The seconds branch adds no prefix. Gaps under a minute, including zero, produce only
            // a count and the seconds suffix.
            return elapsedSeconds + context.getResources().getString(R.string.sece);
        }

    }

    /**
     * Returns true when startDate lies after the current GMT time. Both values are read as
     * wall-clock text in the device's default zone. An unparsable input returns false.
     */
    public static boolean dateDiff(String startDate) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean dd = false;
        try {
            Date date1;
            Date date2;
            date1 = df.parse(startDate);

            userDate = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            int y = userDate.get(Calendar.YEAR);
            int m = userDate.get(Calendar.MONTH) + 1;
            int d = userDate.get(Calendar.DAY_OF_MONTH);
            int h = userDate.get(Calendar.HOUR_OF_DAY);
            int mm = userDate.get(Calendar.MINUTE);
            int s = userDate.get(Calendar.SECOND);
            nowDate = y + "-" + m + "-" + d + " " + h + ":" + mm + ":" + s;

            date2 = df.parse(nowDate);
            dd = date2.before(date1);


        } catch (Exception e) {
        }

        return dd;
    }

    /**
     * True only when endDate falls strictly before startDate. Equal times or a parse failure give
     * false.
     */
    public static boolean dateDiffBetweenTwoStrings(String startDate, String endDate) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean dd = false;
        try {
            Date date1;
            Date date2;
            date1 = df.parse(startDate);
            date2 = df.parse(endDate);
            Log.d("xxx ", "" + date1.toString());
            Log.d("xx2 ", "" + date2.toString());

            Log.d("xxxxw2 ", "" + date2.before(date1));
            dd = date2.before(date1);


        } catch (Exception e) {
        }

        return dd;
    }


    /**
     * Moves forward one month, jumps to day 1, then steps back one day. On the 31st of a month,
     * adding a month clamps to the next month's last day, the day-1 step resets it, and stepping
     * back lands on the 31st again.
     */
    public static String getLastDayForMonth() {

        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1);

        Date lastDayOfMonth = calendar.getTime();

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(lastDayOfMonth);
    }


    /**
     * Uses the device's default time zone and the current month, unlike the GMT-based comparisons
     * above.
     */
    public static String getFirstDayForMonth() {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        Date lastDayOfMonth = cal.getTime();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(lastDayOfMonth);
    }


    /**
     * Turns "yyyy-MM-dd" into a day and short month name. On a parse failure the preset "E" is
     * returned unchanged.
     */
    public static String getCleanDate(String ct) {
        DateFormat outputFormat = new SimpleDateFormat("d-MMM");
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateAsStringWeNeed = "E";
        try {
            Date dt = parseFormat.parse(ct);
            dateAsStringWeNeed = outputFormat.format(dt);
        } catch (ParseException e) {

        }
        return dateAsStringWeNeed;
    }


    /**
     * i is a 1-based month in the current year. The day is set to 1 before the month changes so
     * that a current day of 31 cannot roll into the following month. For i = 2 the calendar moves
     * to March 1, then back one day to the last day of February.
     */
    public static String getLastDayOfSpecficMonth(int i) {

        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, i - 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1);

        Date lastDayOfMonth = calendar.getTime();

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(lastDayOfMonth);
    }


    /**
     * i is 1-based and is applied to the current year. Because Calendar is lenient by default,
     * values outside 1 to 12 roll into the neighboring year.
     */
    public static String getFirstDayOfSpecficMonth(int i) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, i - 1);
        Date lastDayOfMonth = cal.getTime();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(lastDayOfMonth);
    }


    /**
     * Both patterns use the default locale. A parse failure is logged and an empty string is
     * returned.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (Exception e) {
            Log.d("err", "ERROR");
        }

        return outputDate;

    }

    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        // A negative days value moves the date backward, and crossing a year boundary is handled
        // by the calendar.
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    public static String getTheCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateandTime = sdf.format(new Date());
        Log.d("current date", currentDateandTime);
        return currentDateandTime;
    }


    /**
     * Same parse as getCleanDate, but the output uses slashes, and "E" is again returned when
     * parsing fails.
     */
    public static String getCleanDateT(String ct) {
        DateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateAsStringWeNeed = "E";
        try {
            Date dt = parseFormat.parse(ct);
            dateAsStringWeNeed = outputFormat.format(dt);
        } catch (ParseException e) {

        }
        return dateAsStringWeNeed;
    }



}
