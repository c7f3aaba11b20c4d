/*
 * Thin wrapper over android.util.Log that writes every message under one tag and joins any number
 * of arguments into a single string.
 */
package com.lanmetia.applications;

import android.util.Log;

/**
 * 日志输出
 */
public class QhhLog {

	private static final String TAG = "qhh";

	public static void d(Object... msg) {
		Log.d(TAG, join(msg));
	}

	public static void i(Object... msg) {
		Log.i(TAG, join(msg));
	}

	public static void e(Object... msg) {
		Log.e(TAG, join(msg));
	}

	/**
	 * Appends a space after each argument, so ("a", 1) gives "a 1 ". A Throwable becomes its stack
	 * trace, and null becomes "null".
	 */
	private static String join(Object... msg) {
		StringBuilder sb = new StringBuilder();
		for (Object o : msg) {
			sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o)).append(' ');
		}
		return sb.toString();
	}
}
