/*
 * Checks DataUtils' date labels against the current clock. Times are passed as seconds strings and
 * compared with SimpleDateFormat output built from the same instant. Cases that depend on the time
 * of day are asserted only when the chosen instant falls in the band that label covers.
 */
package com.lanmetia.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** The date labels: those every list shows under its rows, and the others DataUtils makes. */
public class DataUtilsTest {

    private static String label(long millis) {
        // formatDate takes whole seconds as text, so the milliseconds are dropped here.
        return DataUtils.formatDate(String.valueOf(millis / 1000));
    }

    private static String format(String pattern, long millis) {
        // Truncating to whole seconds matches what label passed in.
        return new SimpleDateFormat(pattern).format(new Date(millis / 1000 * 1000));
    }

    @Test
    public void recentTimesAreRelativeOlderOnesAreDates() {
        long now = System.currentTimeMillis();
        long midnight = DataUtils.getTimesmorning();
        long yearStart = DataUtils.getYearZeroTime();

        assertEquals("刚刚", label(now - 10_000));

        long fiveMinutes = now - 5 * 60_000;
        // Just after midnight, five minutes ago is yesterday, so the relative label is checked
        // only while it is still today.
        if (fiveMinutes >= midnight) {
            assertEquals("5分钟前", label(fiveMinutes));
        }
        long threeHours = now - 3 * 3_600_000;
        if (threeHours >= midnight) {
            assertEquals("3小时前", label(threeHours));
        }

        long yesterday = midnight - 3_600_000;
        // On the first of January the hour before midnight belongs to last year and gets the full
        // date.
        assertEquals(yesterday < yearStart ? format("yyyy年MM月dd日  HH:mm", yesterday)
                : format("昨天  HH:mm", yesterday), label(yesterday));

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(yearStart);
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 30);
        long thisYear = c.getTimeInMillis();
        // 8:30 on the year's first day is checked only when it lies before yesterday, so it falls
        // in the this-year band.
        if (thisYear < midnight - 86_400_000L) {
            assertEquals(format("MM月dd日  HH:mm", thisYear), label(thisYear));
        }

        c.add(Calendar.YEAR, -1);
        long lastYear = c.getTimeInMillis();
        assertEquals(format("yyyy年MM月dd日  HH:mm", lastYear), label(lastYear));
    }

    @Test
    public void anUnreadableTimeHasNoLabelAndALaterDayIsNotToday() {
        assertEquals("", DataUtils.formatDateTime("7月15日"));

        Calendar later = Calendar.getInstance();
        later.add(Calendar.YEAR, 1);
        // A date a year ahead is labelled with month and day, not as today.
        assertEquals((later.get(Calendar.MONTH) + 1) + "月" + later.get(Calendar.DATE) + "日",
                DataUtils.getDaysInfo(later.getTimeInMillis() / 1000));
    }
}
