/*
 * Converts dp to px with rounding (3dp at density 2.75 gives 8.25 plus 0.5, truncated to 8) and
 * returns the screen width in pixels.
 */
package com.lanmetia.utils;

import android.content.Context;

/**
 * dp与px转换，屏幕宽度
 */
public class MatrixPxDipUtil {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getPhoneWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
