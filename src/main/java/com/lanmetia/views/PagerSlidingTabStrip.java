/*
 * Shows a scrollable row of text tabs for a ViewPager and draws an underline under the current
 * page. setViewPager builds one tab per adapter page and attaches pageListener to the pager. That
 * listener stores the scroll position and fraction for onDraw, centres the newly selected tab, and
 * passes every event on to the delegate set with setOnPageChangeListener. A tap on a tab goes back
 * through the pager's setCurrentItem, so the pager stays the single source of the current page.
 */
package com.lanmetia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanmetia.R;

/**
 * ViewPager的标题栏：每页一个标签（adapter.getPageTitle），点击切页，选中页下画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private final int tabPadding;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Redraws on every scroll step so the underline follows the finger.
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Puts the tab's centre at the strip's centre: a tab at 400 with width 100 in a
				// 300-wide strip gives 400 - 100 = 300, so the tab shows at 100..200 on screen;
				// the scroll view clamps values out of range.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the tab container stretch to the strip's width when the tabs are narrower than the
		// strip.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, and the indicator is painted there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(getResources().getColor(R.color.green_204976));
		float density = getResources().getDisplayMetrics().density;
		// At density 3 the line is 6 px high and each tab gets 45 px of side padding.
		indicatorHeight = (int) (2 * density);
		tabPadding = (int) (15 * density);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	/**
	 * 按pager的adapter重建标签
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Removing first stops repeated calls from registering the listener twice.
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		// The pager must already have an adapter; its page count fixes the number of tabs until
		// setViewPager runs again.
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(getResources().getColor(R.color.gray));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// Each click listener captures its own index.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Starts the indicator on the pager's current page with no partial offset.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		invalidate();
	}

	/**
	 * 选中的标签变蓝，其余变灰
	 */
	public void updateTextColor(int position) {
		// The strip never calls this itself: callers pass the selected position, and an index
		// outside the tabs leaves every tab gray.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.green_204976 : R.color.gray));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		// During a swipe the line is blended between the current tab and the next: with the
		// current tab at 0..100, the next at 100..250 and offset 0.5, it spans 50..175.
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (next != null && currentPositionOffset > 0f) {
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		// Drawn over the bottom indicatorHeight pixels in content coordinates, so it scrolls with
		// the tabs.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
