/*
 * Lets a tab page refresh itself when its tab is tapped again.
 */
package com.lanmetia.main;

/**
 * 连续点击RadioButton即刷新
 */
public interface RadioBtnRefresh {
	void onRefresh(String tab);
}
