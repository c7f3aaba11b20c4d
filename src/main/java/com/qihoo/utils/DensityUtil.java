/*
 * Converts dp to px with the system display density, rounding: 10dp at 2.75 gives 28.
 */
package com.qihoo.utils;

import android.content.res.Resources;

public class DensityUtil {

	public static int dip2px(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
