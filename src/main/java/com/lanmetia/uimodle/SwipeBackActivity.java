/*
 * FragmentActivity base that owns one SwipeBackLayout. The layout is created in onCreate and
 * attached in onPostCreate, and gesture enabling and scroll-to-finish are forwarded to it. The
 * forwarding methods need onCreate to have run first, because the field is null until then.
 */
package com.lanmetia.uimodle;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * 可侧滑返回的Activity；子类可在super.onCreate之前setContentView，布局在onPostCreate时装入
 */
public class SwipeBackActivity extends FragmentActivity implements SwipeBackActivityBase {

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}
