/*
 * Shows a five-page swipe guide whose pages are MyFragmentGuider fragments built for each index.
 * Dragging past the last page opens MainActivity and closes the guide. On destroy, every entry of
 * the static MyFragmentGuider.list is recycled and the list is cleared.
 */
package com.lanmetia.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanmetia.R;

public class ActivityGuider extends FragmentActivity {
	private ViewPager mViewPager;
	private Intent intent;
	/**
	 * Holds the latest scroll state from onPageScrollStateChanged; onPageScrolled reads it to tell
	 * a user drag from a settle.
	 */
	private int pageState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_guider);
		initView();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.MyViewPager);
		ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(),this);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// swiping past the last page opens the main screen
				if (position == 4 && positionOffsetPixels == 0 && pageState == ViewPager.SCROLL_STATE_DRAGGING) {
					// Resetting to idle stops further scroll callbacks of the same drag from
					// opening the main screen twice.
					pageState = ViewPager.SCROLL_STATE_IDLE;
					gotoMain();
				}
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				pageState = state;
			}
		});
	}

	class ViewPagerAdapter extends FragmentPagerAdapter {
		private Context ctx;

		public ViewPagerAdapter(FragmentManager fm, Context ctx) {
			super(fm);
			this.ctx = ctx;
		}

		@Override
		public Fragment getItem(int position) {
			return new MyFragmentGuider(ctx, position);
		}

		@Override
		public int getCount() {
			// Must stay in step with the last-page index 4 checked in onPageScrolled.
			return 5;
		}

	}

	private void gotoMain() {
		intent = new Intent(ActivityGuider.this, MainActivity.class);
		// CLEAR_TOP removes any activities that sit above an existing MainActivity in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		for(int i =0;i<MyFragmentGuider.list.size();i++){
			MyFragmentGuider.list.get(i).recycle();
		}
		MyFragmentGuider.list.clear();
		super.onDestroy();
	}

	
}
