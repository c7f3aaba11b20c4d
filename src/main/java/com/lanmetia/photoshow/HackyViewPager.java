/*
 * ViewPager whose touch paging can be switched off, and which swallows two exception types
 * ViewPager can throw while deciding whether to intercept a touch.
 */
package com.lanmetia.photoshow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {

	private boolean noScroll = false;
	private static final String TAG = "HackyViewPager";

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With noScroll set, the pager neither consumes touches nor steals them from its children,
		// so only programmatic page changes remain.
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if (noScroll)
				return false;
			else
				return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Both failures are logged and answered with false, so the pager does not intercept
			// and the child keeps the gesture.
			Log.e(TAG, "hacky viewpager error1");
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e(TAG, "hacky viewpager error2");
			return false;
		}
	}

}
