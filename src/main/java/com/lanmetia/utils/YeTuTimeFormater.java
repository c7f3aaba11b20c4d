/*
 * Turns a Unix time in seconds into a short Chinese label and parses date strings back to
 * milliseconds. getTimeString chooses the label by how many hour boundaries lie between then and
 * now: clock time, "today", weekday, or month and day. isSameDay and getWeekOfDate are its
 * helpers. parseTime accepts digit strings as they are, or a fixed English date pattern, and uses
 * -1 for missing or unreadable input.
 */
package com.lanmetia.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class YeTuTimeFormater {
    static String[] weekDays = new String[]{"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};

    public static String getTimeString(long time){
        // within an hour show only time
        // if today show "today"
        // within three days show week day
        // if older show month & day
        time = time *1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy MM-dd HH:mm:ss");
        Log.i("YeTuTimeFormater", format.format(new Date(time)));

        // Both values are whole hours since the epoch, so hoursAgo counts hour boundaries crossed:
        // 10:59 to 11:01 gives 1, not 0.
        long theTime = time / (1000 * 3600);
        long nowTime = System.currentTimeMillis() / (1000 * 3600);
        long hoursAgo = nowTime - theTime;

        Calendar targetDate = Calendar.getInstance();
        targetDate.setTimeInMillis(time);
        final int hour = targetDate.get(Calendar.HOUR_OF_DAY);
        final int minute = targetDate.get(Calendar.MINUTE);

        Calendar today = Calendar.getInstance();
        String date = null;
        // A negative hoursAgo, for a time later than now, also takes this branch.
        if (hoursAgo <= 1) {
            // 如果是一小时之内的, 返回时:分
            date = "" + minute;
            // Only the minute is zero-padded, so 9 hours 5 minutes shows as "9:05".
            String theMinute = (minute < 10) ? ("0" + date) : date;
            date = hour + ":" + theMinute;
        } else {
            if (isSameDay(targetDate, today)) {
                date = "今天";
            } else {
                // Less than 72 hours but on another calendar day gives a weekday name; DAY_OF_WEEK
                // runs 1 to 7 from Sunday, so subtracting 1 indexes weekDays directly.
                if (hoursAgo < 72) {
                    // 如果是三天以内的, 返回星期几
                    int dayOfWeek = targetDate.get(Calendar.DAY_OF_WEEK)-1;
                    date = getWeekOfDate(dayOfWeek);
                } else {
                    // 否则, 返回月份'日期
                    int month = targetDate.get(Calendar.MONTH)+1;
                    int day = targetDate.get(Calendar.DAY_OF_MONTH );
                    date = month + "月" + day + "日";
                }
            }
        }
        return date;
    }


    /**
     * Year and day of year are read in each Calendar's own time zone, so both should share a zone.
     */
    public static boolean isSameDay(Calendar day1, Calendar day2) {
        return (day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)
                && day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR));
    }


    public static String getWeekOfDate(int index) {
        // Negative indexes fall back to Sunday; anything above 6 throws
        // ArrayIndexOutOfBoundsException.
        if(index < 0){
            index = 0;
        }
        return weekDays[index];
    }


    //将日期格式的time转换成long型
    public static long parseTime(String time){
        if(time == null){
            return -1;
        }
        if(time.matches("\\d+")){
            // A plain digit string is returned unchanged with no unit conversion. A value too
            // large for a long throws NumberFormatException.
            return Long.valueOf(time);
        }else{

            // Day and month names must be English. The quoted GMT+08:00 text is matched literally,
            // not read as a zone, so the fields are parsed in the device's default zone.
            String sdf = "EEE MMM dd HH:mm:ss 'GMT+08:00' yyyy";

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sdf, Locale.ENGLISH);
            try {
                Date date = simpleDateFormat.parse(time);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // Unparseable text yields -1, the same value as null input.
                return -1;
            }
        }

    }


}
