package com.melmelor.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateParserManager {

    public static final String FORMAT_1 = "EEE dd MMM";
    public static final String FORMAT_2 = "dd MMMM yyyy";
    public static final String FORMAT_3 = "dd/MM/yyyy - HH:mm";
    public static final String FORMAT_4 = "dd/MM/yyyy HH:mm";
    public static final String FORMAT_5 = "dd/MM HH:mm";
    public static final String FORMAT_6 = "HH:mm";
    public static final String FORMAT_7 = "yyyy-MM-dd";
    public static final String FORMAT_8 = "HH:mm:ss";
    public static final String FORMAT_9 = "HH:mm:ss:SSS";
    public static final String FORMAT_10 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_SERVICE = "HH:mm dd/MM/yyyy";

    /**
     * 567907200000 ms / 86400000 = 6573 days, which is 18 × 365 days plus 3 leap days.
     */
    private static final long ADULT_YEARS_IN_MILISECONDS = 567907200000L;


    /**
     * month is zero-based, as in Calendar (0 = January). The time is local midnight.
     */
    public static String dateToString(int year, int month, int day, String pattern) {
        long time = getTimestamp(year, month, day, 0, 0);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(time);
    }

    public static String dateToString(long date, String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * dateInMiliseconds must not be null, because unboxing it would throw. Output uses the default
     * locale and time zone.
     */
    public static String dateToMaterialDesignFormatString(Long dateInMiliseconds) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(dateInMiliseconds);
        Date date = new Date(dateInMiliseconds);
        return DateFormat.getDateInstance(DateFormat.LONG).format(date) + ", " +
                DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    public static String hourToString(int hour, int minute) {
        String mHour = String.format("%02d", hour);
        String mMinute = String.format("%02d", minute);

        return mHour + ":" + mMinute;
    }

    public static String hourToStringWithSeconds(int hour, int minute, int second) {
        String mHour = String.format("%02d", hour);
        String mMinute = String.format("%02d", minute);
        String mSecond = String.format("%02d", second);
        return mHour + ":" + mMinute + ":" + mSecond;
    }

    /**
     * Uses the default time zone, and month is zero-based. Calendar is lenient, so out-of-range
     * fields roll over: month 0, day 32 gives 1 February.
     */
    public static long getTimestamp(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTimestamp(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTimestampInSeconds(int year, int month, int day, int hour, int minute) {
        return getTimestamp(year, month, day, hour, minute) / 1000;
    }

    /**
     * Truncates a timestamp to local midnight of the same day.
     */
    public static long getTimestampByDays(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return getTimestamp(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0, 0);
    }

    /**
     * Returns -1 when the text does not match the format.
     */
    public static long getTimestamp(String time, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            return dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Both values are truncated to local midnight, so only whole days count. The comparison is
     * strict: someone exactly 6573 days old is not yet adult.
     */
    public static boolean isAdult(long birthMiliseconds) {
        long todayInTimestampToByDays = getTimestampByDays(Calendar.getInstance().getTimeInMillis());
        long birthDayInTimestampByDays = getTimestampByDays(birthMiliseconds);

        return todayInTimestampToByDays - birthDayInTimestampByDays > ADULT_YEARS_IN_MILISECONDS;
    }

    /**
     * Returns a duration since midnight, not an epoch time. It is computed in int before widening,
     * so hours above 596 wrap around.
     */
    public static long getTimestamp(int hour, int minute) {
        return hour * 60 * 60 * 1000 + minute * 60 * 1000;
    }



    /**
     * Each product is computed in int, so the same wrap applies above 596 hours.
     */
    public static long toMiliseconds(int h, int min, int sec) {
        long miliseconds = sec * 1000;
        miliseconds += min * 60 * 1000;
        miliseconds += h * 60 * 60 * 1000;
        return miliseconds;
    }
}
