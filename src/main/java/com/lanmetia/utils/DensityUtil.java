/*
 * Reads the screen width in pixels and converts dp to px, rounding: 10dp at density 1.5 gives 15.
 */
package com.lanmetia.utils;

import android.content.Context;

/**
 * 屏幕密度工具
 */
public class DensityUtil {

	public static float getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
