/*
 * Gives an activity swipe-to-close. attachToActivity moves the content views under this layout,
 * and onInterceptTouchEvent claims a rightward drag that starts near the left edge. onTouchEvent
 * then shifts every child by the drag distance. Releasing past a third of the width finishes the
 * activity; releasing short of it, or a cancel, puts the children back at zero. mTracking and
 * mDownX are set on the down event and read by both touch methods.
 */
package com.lanmetia.uimodle;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑返回：从左边缘向右拖动内容，拖过三分之一宽度松手即关闭界面
 */
public class SwipeBackLayout extends FrameLayout {

	public static final int EDGE_LEFT = 1;

	private Activity mActivity;
	private int mEdgeFlag = EDGE_LEFT;
	private boolean mEnable = true;
	private boolean mTracking;
	private float mDownX;
	private final int mEdgeSize;
	private final int mTouchSlop;

	public SwipeBackLayout(Context context) {
		super(context);
		// The edge strip is 20dp wide: at density 3, a down event with x below 60 px can start a
		// swipe.
		mEdgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 把界面内容移入本布局
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Always takes index 0 because each removal shifts the rest down, which keeps the original
		// child order.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child);
		}
		// This layout takes the place of the old children only after they are moved, and becomes
		// the sole child of the content frame.
		content.addView(this);
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlag = edgeFlags;
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	public void scrollToFinishActivity() {
		setContentOffset(getWidth());
		mActivity.finish();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			// A bitwise test lets callers pass a set of flags; only EDGE_LEFT is checked.
			mTracking = mEnable && (mEdgeFlag & EDGE_LEFT) != 0 && mDownX < mEdgeSize;
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepting only after the finger has moved right by more than the touch slop lets
			// taps and vertical moves still reach the children.
			return mTracking && ev.getX() - mDownX > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking) {
			return super.onTouchEvent(ev);
		}
		// Leftward motion is clamped to 0, so the content never moves left of its start.
		float dx = Math.max(0, ev.getX() - mDownX);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setContentOffset(dx);
			break;
		case MotionEvent.ACTION_UP:
			mTracking = false;
			// Integer division of the width: on a 1080 px view the limit is 360, so a 361 px drag
			// closes the activity.
			if (dx > getWidth() / 3) {
				scrollToFinishActivity();
			} else {
				setContentOffset(0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			setContentOffset(0);
			break;
		}
		return true;
	}

	private void setContentOffset(float x) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationX(x);
		}
	}
}
