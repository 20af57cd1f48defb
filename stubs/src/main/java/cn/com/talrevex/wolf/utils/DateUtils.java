/*
 * Stand-in for the maker's utility library (cn.com.talrevex.wolf), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.wolf.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers in the JVM's default time zone. Day strings are "yyyy-MM-dd", second strings
 * "yyyy-MM-dd HH:mm:ss", day numbers "yyyyMMdd".
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_NUMBER = "yyyyMMdd";

    private DateUtils() {
    }

    public static String getDayStr(Date date) {
        return new SimpleDateFormat(DAY).format(date);
    }

    public static String getDayStr(long millis) {
        return getDayStr(new Date(millis));
    }

    public static String getSecondStr(Date date) {
        return new SimpleDateFormat(SECOND).format(date);
    }

    /** The day as yyyyMMdd, e.g. "20240131". */
    public static String getDayNumber(Date date) {
        return new SimpleDateFormat(DAY_NUMBER).format(date);
    }

    /** Parses a "yyyy-MM-dd" day to its start. */
    public static Date getDayDate(String day) {
        try {
            return new SimpleDateFormat(DAY).parse(day);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyy-MM-dd day: " + day, e);
        }
    }

    public static Date getDayStartTime(String day) {
        return getDayDate(day);
    }

    /** 00:00:00.000 of the date's day. */
    public static Date getDayStartTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** 23:59:59 of the date's day (whole second, so it fits a DATETIME column). */
    public static Date getDayEndTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static long getTodayZeroTimeInMillis() {
        return getDayStartTime(new Date()).getTime();
    }

    /** 00:00 of the first day of the current month. */
    public static long getMonthFirstDayTimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.setTime(getDayStartTime(new Date()));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Calendar days from start to end (negative when end is before start). */
    public static int daysBetween(Date start, Date end) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate s = start.toInstant().atZone(zone).toLocalDate();
        LocalDate e = end.toInstant().atZone(zone).toLocalDate();
        return (int) ChronoUnit.DAYS.between(s, e);
    }

    public static Date daysAddOrSub(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date hoursAddOrSub(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    public static Date minutesAddOrSub(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    public static Date secondsAddOrSub(Date date, int seconds) {
        return add(date, Calendar.SECOND, seconds);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }
}
