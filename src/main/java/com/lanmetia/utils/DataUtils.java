/*
 * Converts timestamps and date strings into display text: relative labels such as 今天, 昨天 and 分钟前,
 * fixed SimpleDateFormat patterns, countdowns in minutes, and hour:minute:second durations. Inputs
 * arrive in one of three forms: epoch milliseconds; epoch seconds that are multiplied by 1000 or
 * suffixed with "000"; or, in the covertData methods, either form, told apart by digit count.
 * getTimesmorning and getYearZeroTime supply today's and this year's start in milliseconds, and
 * getDaysInfo and formatDate use them as boundaries. Every method is static and builds its own
 * formatter or calendar per call, so calls share no state, and results follow the device's default
 * time zone.
 */
package com.lanmetia.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class DataUtils {
    /**
     * 一天的秒数
     */
    public static final long DAY_SECCOND = 86400L;
    /**
     * 一年的秒数
     */
    public static final long YEAR_SECCOND = 31536000L;
    /**
     * 一小时的秒数
     */
    public static final long HOUR_SECCOND = 3600L;
    /**
     * 一分钟的秒数
     */
    public static final long MINUTE_SECCOND = 60L;

    /**
     * Labels a "yyyy-MM-dd HH:mm" string as 今天, 昨天 or 更早, followed by the text after its first
     * space; null, empty or unparsable input gives an empty string.
     */
    public static String formatDateTime(String timeStr) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        Date time = null;
        try {
            time = format.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar cal = Calendar.getInstance();
        // todayCal copies today's date from cal and is zeroed to midnight; yesterdayCal does the
        // same for one day earlier.
        Calendar todayCal = Calendar.getInstance();
        todayCal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        todayCal.set(Calendar.MONTH, cal.get(Calendar.MONTH)); // 0 ~ 11
        todayCal.set(Calendar.DATE, cal.get(Calendar.DATE));
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        yesterdayCal.set(Calendar.MONTH, cal.get(Calendar.MONTH)); // 0 ~ 11
        // Calendar is lenient, so when DATE is 1, subtracting one rolls back to the last day of
        // the previous month (and year).
        yesterdayCal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1);
        yesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayCal.set(Calendar.MINUTE, 0);
        yesterdayCal.set(Calendar.SECOND, 0);
        yesterdayCal.set(Calendar.MILLISECOND, 0);
        // cal is overwritten with the parsed time only after both boundaries have read the current
        // date from it.
        cal.setTime(time);
        // Any time at or after today's midnight counts as today, including future times; an input
        // dated today at 08:15 gives "今天  08:15", taking the time text from the input string
        // rather than reformatting it.
        if (!cal.before(todayCal)) {
            return "今天  " + timeStr.split(" ")[1];
        }else if(cal.before(todayCal) && !cal.before(yesterdayCal)) {
            return "昨天  " + timeStr.split(" ")[1];
        }else {
            return "更早  " + timeStr.split(" ")[1];
        }

    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm"; when the formatted text starts with '0',
     * that first character is dropped.
     */
    public static String covertTimeString(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String str = format.format(date);
        if (str.charAt(0) == '0')
            return str.substring(1, str.length());
        else
            return str;
    }

    /**
     * 获取时间点  如:2:30
     */
    public static String getOclockAndMinute(long time) {
        // Hours and minutes are not zero-padded, so 14:05 gives "14:5".
        Date date = new Date(time);
        return date.getHours() + ":" + date.getMinutes();
    }

    /**
     * Formats as "yyyy年MM月dd日", a newline, then "HH:mm"; the input may be seconds or milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    public static String covertDataString(long time) {

        String str = String.valueOf(time);
        Date date;
        String timeString = null;
        // Fewer than 13 digits is taken as seconds, and appending "000" multiplies by 1000:
        // 1234567890 becomes 1234567890000 ms.
        if (str.length() < 13) {
            str += "000";
            time = Long.valueOf(str);
            date = new Date(time);
        } else {
            date = new Date(time);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日\nHH:mm");
        timeString = format.format(date);
        return timeString;
    }

    /**
     * Same conversion as covertDataString(long), but with no newline between date and time; the
     * Context argument is not read.
     */
    public static String covertDataString(long time, Context c) {

        String str = String.valueOf(time);
        Date date;
        String timeString = null;
        if (str.length() < 13) {
            str += "000";
            time = Long.valueOf(str);
            date = new Date(time);
        } else {
            date = new Date(time);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        timeString = format.format(date);
        return timeString;
    }

    /**
     * 转换日期如:(2016-04-19)
     */
    public static String covertDataDay(long time) {

        // Same seconds-or-milliseconds test by digit count as covertDataString; only the date part
        // is formatted.
        String str = String.valueOf(time);
        Date date;
        String timeString = null;
        if (str.length() < 13) {
            str += "000";
            time = Long.valueOf(str);
            date = new Date(time);
        } else {
            date = new Date(time);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        timeString = format.format(date);
        return timeString;
    }

    /**
     * Treats the int as epoch seconds; appending "000" and parsing as long avoids overflowing int,
     * so 1500 becomes 1500000 ms.
     */
    public static String getTime(int time) {

        String timeStr = time + "000";
        long yxTime = Long.parseLong(timeStr);

        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatTime.format(new Date(yxTime));
    }

    /**
     * Same seconds-to-milliseconds step as getTime, formatted as date only.
     */
    public static String getTimeByDay(int time) {

        String timeStr = time + "000";
        long yxTime = Long.parseLong(timeStr);

        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd");
        return formatTime.format(new Date(yxTime));
    }

    /**
     * 获取当前时间距离指定的时间的分钟数
     * @param specifiedSTime 指定的时间
     */
    public static String getMinute(String specifiedSTime) {

        // 获取指定时间的时间戳值
        Calendar calLater = Calendar.getInstance();
        // If the string doesn't parse, calLater keeps the current time from getInstance, so the
        // result is about "0".
        try {
            calLater.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(specifiedSTime));
        } catch (Exception e) {
        }
        Long laterTimeStamp = calLater.getTimeInMillis();
        System.out.println(laterTimeStamp);

        // 获取当前时间的时间戳值
        Calendar calCurrent = Calendar.getInstance();
        // Integer division truncates toward zero: a time 90 s ahead gives "1", and 90 s ago gives
        // "-1".
        Long currentTimeStamp = calCurrent.getTimeInMillis();

        // 计算分钟数并return
        return String.valueOf((laterTimeStamp - currentTimeStamp) / (1000 * 60));
    }

    /**
     * 获取当前时间距离指定的时间的分钟数
     * @param longLater 指定的时间的时间戳值
     */
    public static String getMinute(long longLater) {

        // 获取指定时间的时间戳值
        Long laterTimeStamp = longLater;

        // 获取当前时间的时间戳值
        Calendar calCurrent = Calendar.getInstance();
        // longLater must be epoch milliseconds; the difference is cut to whole minutes and is
        // negative for past stamps.
        Long currentTimeStamp = calCurrent.getTimeInMillis();

        // 计算分钟数并return
        return String.valueOf((laterTimeStamp - currentTimeStamp) / (1000 * 60));
    }

    // 时间转换
    public static String getDaysInfo(long daySec) {
        // Takes epoch seconds. Past stamps, and future stamps three or more days ahead, give
        // "M月d日"; a future stamp later today gives 今天, tomorrow gives 明天, and the day after gives
        // 后天.
        String daysInfo = "";

        Date dt = new Date(daySec * 1000);
        Date curDt = new Date(System.currentTimeMillis());

        if (dt.getTime() > curDt.getTime()) {
            if (dt.getYear() == curDt.getYear() && dt.getMonth() == curDt.getMonth() && dt.getDate() == curDt.getDate()) {
                daysInfo = "今天";
            } else {
                // Compares the target day's local midnight with today's; Math.round absorbs a 23-
                // or 25-hour day in between. A gap of 47 h gives 1.96, which rounds to 2, so 后天.
                int days = (int) Math.round((new Date(dt.getYear(), dt.getMonth(), dt.getDate()).getTime()
                        - getTimesmorning()) / (DAY_SECCOND * 1000.0));
                if (days == 1) {
                    daysInfo = "明天";
                } else if (days == 2) {
                    daysInfo = "后天";
                } else {
                    // getMonth is 0-based, hence the +1; the day is not padded.
                    daysInfo = (dt.getMonth() + 1) + "月" + dt.getDate() + "日";
                }
            }
        } else {
            daysInfo = (dt.getMonth() + 1) + "月" + dt.getDate() + "日";
        }

        return daysInfo;
    }

    // 时间转换
    public static String compareOclockAndMunites(long daySec) {
        // Takes epoch seconds and returns the absolute distance to now, so past and future stamps
        // read alike; leftover seconds are dropped.
        String daysInfo = "";

        Date dt = new Date(daySec * 1000);
        Date curDt = new Date(System.currentTimeMillis());

        int days = dt.getDate();
        int currentDay = curDt.getDate();
        try {
            long diff = Math.abs(dt.getTime() - curDt.getTime());
            long day = diff / (24 * 60 * 60 * 1000);
            // A difference of 90,061,000 ms gives day 1, hour 1 and min 1, so "1天1小时1分"; below one
            // day the day part is left out.
            long hour = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long min = ((diff - day * 24 * 60 * 60 * 1000) - hour * 60 * 60 * 1000) / (60 * 1000);

            if (day > 0) {
                daysInfo = day + "天" + hour + "小时" + min + "分";
            } else {
                daysInfo = hour + "小时" + min + "分";
            }

        } catch (Exception e) {
        }

        return daysInfo;
    }

    // 时长 秒 格式化为时分秒
    public static String formatS2H(String duration) {
        // duration is seconds as text, decimals allowed; non-numeric text makes new Double throw
        // NumberFormatException. Each part is truncated and padded to two digits, so "3725" gives
        // "01:02:05", and hours above 99 print in full.
        String result = "";
        Double audioTime = new Double(duration);

        int h = new Double(audioTime / 3600).intValue();
        result = result + "" + (h < 10 ? "0" + h : h) + ":";
        int m = new Double(audioTime % 3600 / 60).intValue();
        result = result + "" + (m < 10 ? "0" + m : m) + ":";
        int s = new Double(audioTime % 3600 % 60).intValue();
        result = result + "" + (s < 10 ? "0" + s : s);

        return result;
    }

    /**
     * time is epoch seconds as text. Under a minute reads "1分钟前", as does a future stamp, whose
     * interval is negative; under an hour gives minutes, under a day gives hours, under 365 days
     * gives "M-d", and otherwise "yyyy-M-d". 150 s ago gives 150/60 = "2分钟前".
     */
    public static String getFormatTime(String time) {

        String timeStr = time + "000";
        long yxTime = Long.parseLong(timeStr);
        long nowTime = System.currentTimeMillis();

        Date date = new Date(yxTime);

        // 转换为秒
        long intervalTime = (nowTime - yxTime) / 1000L;

        if (intervalTime < MINUTE_SECCOND) {
            return "1分钟前";
        } else if (intervalTime < HOUR_SECCOND) {
            return (int) (intervalTime / MINUTE_SECCOND) + "分钟前";
        } else if (intervalTime < DAY_SECCOND) {
            return (int) (intervalTime / HOUR_SECCOND) + "小时前";
        } else if (intervalTime < YEAR_SECCOND) {
            return (date.getMonth() + 1) + "-" + date.getDate();
        } else {
            return (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
        }
    }

    /**
     * 转换时间为显示用的字符串
     * @param time 时间戳
     * @return 时间字符串
     */
    public static String formatDate(String time) {
        // Later checks override earlier ones. A relative text is replaced by "昨天  HH:mm" if the
        // stamp falls in yesterday, by "MM月dd日  HH:mm" if before yesterday's midnight, and by the
        // full-year form if before this year's start. So a stamp 3 h ago but before today's
        // midnight shows 昨天, not 3小时前.
        long yearStartStamp = getYearZeroTime();
        long todayStartStamp = getTimesmorning();

        long date_milli = Long.parseLong(time + "000");
        long todifferenttime = System.currentTimeMillis() - date_milli;

        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日  HH:mm");
        SimpleDateFormat sdfYesterday = new SimpleDateFormat("昨天  HH:mm");
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");

        String formatDateString = "";

        // Future stamps give a negative difference and also land here as 刚刚.
        if (todifferenttime <= 60 * 1000) {
            formatDateString = "刚刚";
        } else if (todifferenttime > 60 * 1000 && todifferenttime <= 60 * 60 * 1000) {
            formatDateString = todifferenttime / 60 / 1000 + "分钟前";
        } else if (todifferenttime > 60 * 60 * 1000 && todifferenttime < 24 * 60 * 60 * 1000) {
            // Milliseconds divided by 60,000 and then by 60 give whole hours: 5,400,000 ms gives
            // "1小时前".
            formatDateString = todifferenttime / 60 / 1000 / 60 + "小时前";
        }

        if ((date_milli < todayStartStamp) && (date_milli > todayStartStamp - 24 * 60 * 60 * 1000)) {
            formatDateString = sdfYesterday.format(new Date(date_milli));
        } else if (date_milli < todayStartStamp - 24 * 60 * 60 * 1000) {
            formatDateString = sdf.format(new Date(date_milli));
        }

        if (yearStartStamp > date_milli) {
            formatDateString = sdfYear.format(new Date(date_milli));
        }

        return formatDateString;
    }

    /**
     * 获取今天的0点时间戳
     */
    public static long getTimesmorning() {
        // Keeps today's date from getInstance and zeroes every time field, giving local midnight
        // in milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    /**
     * 获取今年的年初时间戳
     */
    public static long getYearZeroTime() {
        Calendar c = Calendar.getInstance();
        // This six-argument set leaves the millisecond field as read from the current time.
        c.set(c.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);

        return c.getTimeInMillis();
    }
}
