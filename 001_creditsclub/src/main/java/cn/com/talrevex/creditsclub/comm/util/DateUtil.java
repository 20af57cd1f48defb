/*
 * Static helpers that format the current date or time in the Asia/Shanghai zone with fixed
 * patterns and shift today by a number of days. The two seconds-to-midnight methods instead use
 * the JVM default zone, one of them adding a random amount. The DateTimeFormatter constants are
 * immutable, so they can be shared across threads.
 */
package cn.com.talrevex.creditsclub.comm.util;

import cn.com.talrevex.creditsclub.core.utils.RandomUtils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public class DateUtil {

    private static final DateTimeFormatter MONTH_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM");
    private static final DateTimeFormatter SHORT_DATE_FORMATTER = DateTimeFormatter.ofPattern("yy-MM-dd");
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH_DAY_FORMATTER = DateTimeFormatter.ofPattern("MM-dd");
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter SHORT_DATETIME_FORMATTER = DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE_MINUTE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DATETIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE_FORMATTER_WT_LINE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final String TIME_SHANGHAI_AREA = "Asia/Shanghai";


    public static String getCurDateTimeStr() {
        return LocalDateTime.now(ZoneId.of(TIME_SHANGHAI_AREA)).format(DATETIME_FORMATTER);
    }

    public static String getCurDateStr() {
        return LocalDateTime.now(ZoneId.of(TIME_SHANGHAI_AREA)).format(DATE_FORMATTER);
    }

    public static String getCurMonthDayStr() {
        return LocalDateTime.now(ZoneId.of(TIME_SHANGHAI_AREA)).format(MONTH_DAY_FORMATTER);
    }

    public static String getCurDateStrWtLine() {
        return LocalDateTime.now(ZoneId.of(TIME_SHANGHAI_AREA)).format(DATE_FORMATTER_WT_LINE);
    }

    /**
     *
     * @param intervalDays 向后/向前 7天 7 / -7
     * @return
     */
    public static String getCurSpecifyDayDateStr(final int intervalDays) {
        // The shift is by calendar day on a LocalDate. With intervalDays -7 it returns the date
        // one week before today, in yyyy-MM-dd form.
        return LocalDate.now(ZoneId.of(TIME_SHANGHAI_AREA)).plusDays(intervalDays).format(DATE_FORMATTER);
    }

    /**
     * java 8 localDate to Date
     * @return
     */
    public static Date getCurSpecifyDayDate(final int intervalDays) {
        // Takes the start of the shifted day in Shanghai as an instant. A Date printed in another
        // default zone shows a different clock time for that same instant.
        return Date.from(LocalDate.now(ZoneId.of(TIME_SHANGHAI_AREA)).plusDays(intervalDays).atStartOfDay(ZoneId.of(TIME_SHANGHAI_AREA)).toInstant());
    }

    /**
     * Counts whole seconds from now to the next midnight in the JVM default zone. Both
     * LocalDateTimes come from the same Instant, so they cannot drift apart. SECONDS.between
     * truncates, so at 23:59:30.5 it returns 29, and at exactly 00:00:00 it returns 86400.
     */
    public static Integer getCurrToEndDaySeconds(){
        Instant instant = Instant.now();
        LocalDateTime tomorrowLocal = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).plusDays(1)
                .withHour(0).withMinute(0).withSecond(0).withNano(0);
        LocalDateTime now = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
        long seconds = ChronoUnit.SECONDS.between(now,tomorrowLocal);
        return (int) seconds;
    }

    /**
     * Same count as getCurrToEndDaySeconds, plus the int value of
     * RandomUtils.getRandomNumberForExpire. Calls made at the same moment can therefore return
     * different totals.
     */
    public static Integer getCurrToEndDaySecondsAndRandom4Expire(){
        Instant instant = Instant.now();
        LocalDateTime tomorrowLocal = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).plusDays(1)
                .withHour(0).withMinute(0).withSecond(0).withNano(0);
        LocalDateTime now = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
        long seconds = ChronoUnit.SECONDS.between(now,tomorrowLocal);
        return (int) seconds + RandomUtils.getRandomNumberForExpire().intValue();
    }
}
