/*
 * Shared helper for the update screens: it converts dp with the system display density and paints
 * views with rounded solid backgrounds. It also fills buttons with themeColor and sets close icons
 * in a given color.
 */
package com.qihoo.updatesdk.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.utils.DensityUtil;

/**
 * 更新界面的尺寸、圆角背景和主题色
 */
public class LayoutHelper {
	private static LayoutHelper instance;
	/**
	 * Opaque ARGB; changing it affects later setButtonBackground calls.
	 */
	public int themeColor = 0xff204976;

	public static LayoutHelper getInstance() {
		if (instance == null) {
			instance = new LayoutHelper();
		}
		return instance;
	}

	public int dpToPx(int dp) {
		return DensityUtil.dip2px(dp);
	}

	public void setRoundBackground(View view, int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// The radii come in pairs per corner, in the order top-left, top-right, bottom-right,
		// bottom-left, all in pixels; the same x and y value gives round corners.
		drawable.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
				bottomLeft, bottomLeft});
		view.setBackgroundDrawable(drawable);
	}

	public void setButtonBackground(View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
		setRoundBackground(view, themeColor, topLeft, topRight, bottomRight, bottomLeft);
	}

	public void setCloseIcon(ImageView view, int color) {
		CloseIconDrawable drawable = new CloseIconDrawable();
		drawable.setColor(color);
		view.setImageDrawable(drawable);
	}
}
