/*
 * Builds slide-in animations for popups: a TranslateAnimation measured in the view's own height
 * that ends at the view's normal place. DownToUp starts one height below, UpToDown starts one
 * height above; duration is in milliseconds, and each call returns a new animation.
 */
package com.lanmetia.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 弹窗滑入动画
 */
public class AnimationUtilCoustom {

	private static AnimationUtilCoustom instance;

	public static AnimationUtilCoustom getInstance() {
		if (instance == null) {
			instance = new AnimationUtilCoustom();
		}
		return instance;
	}

	public Animation AnimationDownToUp(int duration) {
		return slide(1f, duration);
	}

	public Animation AnimationUpToDown(int duration) {
		return slide(-1f, duration);
	}

	private Animation slide(float fromY, int duration) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(duration);
		return animation;
	}
}
