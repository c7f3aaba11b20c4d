/*
 * Reads the screen width in pixels from the application's resources, so QhhApplication.onCreate
 * must have set the instance before this is called.
 */
package com.lanmetia.applications;

/**
 * 手机屏幕信息
 */
public class PhoneInfo {

	public static int getScreenWidth() {
		return QhhApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
}
