/*
 * Displays a full-screen pager with one ImageDetailFragment for each string in the Intent's list
 * extra. init reads the caller's extras and shows a current/total counter only when from equals
 * "image". It then attaches the adapter and jumps to the requested page. currentNum arrives
 * 1-based, so it is converted to a 0-based page index to select the first page, and the page
 * listener converts back when it updates the counter.
 */
package com.lanmetia.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanmetia.R;
import com.lanmetia.photoshow.ImageDetailFragment;

import java.util.ArrayList;

public class ActivityPhotoShow extends FragmentActivity {
	/**
	 * Static and reassigned on every init, so it holds the tag from the most recently opened
	 * instance.
	 */
	public static String from = "";
	private MyPageAdapter adapter;
	private ArrayList<View> listViews = null;
	private ViewPager pager;
	private int count;
	private ArrayList<String> list;
	private TextView tvCurrentNum, tvTotalNum;
	/**
	 * totalNum is displayed as received, not derived from the list size.
	 */
	int currentNum = 0, totalNum = 0, select_num = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_show);
		init();
	}

	/**
	 *
	 * Method Description :Initialize
	 */
	private void init() {
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		currentNum = intent.getIntExtra("currentNum", 0);
		totalNum = intent.getIntExtra("totalNum", 0);
		list = intent.getStringArrayListExtra("list");
		tvCurrentNum = (TextView) findViewById(R.id.tvCurrentNum);
		tvTotalNum = (TextView) findViewById(R.id.tvTotalNum);
		if (from.equals("image")) {
			tvCurrentNum.setText(currentNum + "");
			tvTotalNum.setText("/" + totalNum);
			tvCurrentNum.setVisibility(View.VISIBLE);
			tvTotalNum.setVisibility(View.VISIBLE);
		} else {
			tvCurrentNum.setVisibility(View.GONE);
			tvTotalNum.setVisibility(View.GONE);
		}
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(pageChangeListener);
		adapter = new MyPageAdapter(
				getSupportFragmentManager(), list);
		pager.setAdapter(adapter);
		// Converts the 1-based number to a page index; for example, currentNum 3 selects page 2,
		// the third image.
		pager.setCurrentItem(currentNum - 1);
	}

	public class MyPageAdapter extends FragmentPagerAdapter {
		public ArrayList<String> fileList;

		public MyPageAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A missing list extra gives an empty pager instead of a null dereference.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter keeps created fragments in the FragmentManager, so this runs
			// only for a page whose fragment does not exist yet.
			return ImageDetailFragment.newInstance(fileList.get(position));
		}

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			// Converts back to 1-based for display, so position 0 shows 1; the text is set even
			// when the counter is hidden.
			tvCurrentNum.setText((position + 1) + "");
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	};

}
