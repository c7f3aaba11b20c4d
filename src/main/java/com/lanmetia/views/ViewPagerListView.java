/*
 * A ViewPager meant to sit inside a scrolling parent registered through setNestedpParent. On every
 * dispatch, intercept and touch, it asks that parent not to intercept. It claims a gesture for
 * paging once horizontal travel passes 50 px, unless vertical travel has already passed 50 px.
 */
package com.lanmetia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerListView extends ViewPager {

	private float mFirstX;
	private float mFirstY;

	private ViewGroup parent;
	public ViewPagerListView(Context context) {
		super(context);
	}

	public ViewPagerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setNestedpParent(ViewGroup vg){
		parent = vg;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(parent != null){
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(parent != null){
			parent.requestDisallowInterceptTouchEvent(true);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mFirstX = ev.getX();
			mFirstY = ev.getY();
			return super.onInterceptTouchEvent(ev);

		case MotionEvent.ACTION_MOVE:
			// Vertical travel is checked first, so a move of dx 80, dy 60 stays with the children,
			// while dx 60, dy 20 is intercepted for paging.
			if (Math.abs(ev.getY() - mFirstY) > 50) {
				return false;// 不拦截
			}
			if (Math.abs(ev.getX() - mFirstX) > 50) {
				if(parent!=null){
					parent.requestDisallowInterceptTouchEvent(true);
				}
				return true;// 拦截
			}

			return super.onInterceptTouchEvent(ev);

		case MotionEvent.ACTION_UP:
			return false;
		}
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(parent != null){
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}
	

}
