/*
 * A ViewPager that keeps its parent from taking over the gesture and reports taps. On down it
 * records the start point, and on down and move it asks the parent not to intercept. On up it
 * calls onSingleTouch when the finger moved less than the touch slop on both axes. Every event
 * still goes to the ViewPager, so swiping works as usual.
 */
package com.lanmetia.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 嵌在列表里的ViewPager：按下后不让父View拦截滑动，轻点时回调onSingleTouch
 */
public class ChildViewPager extends ViewPager {

	private float mDownX, mDownY;
	private OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Both axes must stay within the slop; a drift beyond it on either axis counts as a
			// drag, not a tap.
			if (onSingleTouchListener != null && Math.abs(ev.getX() - mDownX) < slop
					&& Math.abs(ev.getY() - mDownY) < slop) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
