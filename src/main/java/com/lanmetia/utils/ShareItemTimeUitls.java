/*
 * Turns a Unix timestamp in seconds, given as a string, into a relative label for list items: just
 * now, minutes ago, hours ago, yesterday, or a month-day hour:minute date. One overload returns
 * fixed labels. The other reads localized labels from resources through the context and puts a
 * space between the number and the unit.
 */
package com.lanmetia.utils;

import android.content.Context;

import com.lanmetia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareItemTimeUitls {

	public static String format(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm");
		// Appending three zeros turns seconds into milliseconds as text, so 1500000000 becomes
		// 1500000000000. A non-numeric string throws NumberFormatException.
		long dataTimes = Long.parseLong(time + "000");
		long curTimes = System.currentTimeMillis();

		long duration = (curTimes - dataTimes) / 1000;
		// A timestamp in the future gives a negative duration and also lands in this first branch.
		if (duration < 60) {
			return "刚刚";
		} else if (duration < 60 * 60) {
			// min
			duration = duration / 60;
			// Minutes are floored, so 150 seconds gives 2.
			return (int)duration + "分钟前";
		} else if (duration < 60 * 60 * 24) {
			// hour
			duration = duration / 3600;
			return (int)duration + "小时前";
		} else if (duration < 60 * 60 * 24 * 2) {
			// Yesterday here means 24 to 48 hours elapsed, not the previous calendar day.
			return "昨天";
		}
		return sdf.format(new Date(dataTimes));
	}


		public static String format(String time , Context context) {
			long dataTimes = Long.parseLong(time + "000");
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm");
			SimpleDateFormat hh = new SimpleDateFormat(" hh:mm");
			long curTimes = System.currentTimeMillis();
			long duration = (curTimes - dataTimes) / 1000;


			// This overload counts up to 60 seconds as just now, one second more than the other
			// overload.
			if (duration < 61) {
				return context.getResources().getString(R.string.time_just);
			} else if (duration < 60 * 60) {
				// min
				duration = duration / 60;
				return (int)duration + " " + context.getResources().getString(R.string.time_min_ago);
			} else if (duration < 60 * 60 * 24) {
				// hour
				duration = duration / 3600;
				return (int)duration + " "+ context.getResources().getString(R.string.time_hour_ago);
			} else if (duration < 60 * 60 * 24 * 2) {
				return context.getResources().getString(R.string.time_yesterday);
			}
			return sdf.format(new Date(dataTimes));
	}

}
