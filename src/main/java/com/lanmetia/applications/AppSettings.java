/*
 * Lazily created singleton that stores string values in the private "AppSettings"
 * shared-preferences file; apply() writes to disk in the background, so putString returns without
 * waiting.
 */
package com.lanmetia.applications;

import android.content.Context;

/**
 * 应用设置存储
 */
public class AppSettings {

	private static AppSettings instance;

	public static AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	public void putString(Context context, String key, String value) {
		context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
