/*
 * Hosts two child pages, an image list and a video list, in a ViewPager under a two-cell header,
 * and keeps the header in step with whichever page is shown. onCreateView inflates the layout, and
 * initUI wires the header cells, builds the two-page adapter and places the indicator line. A
 * header tap changes the page directly, and a swipe reaches MyOnPageChangeListener. That listener
 * recolours the labels and slides the indicator with a 200 ms TranslateAnimation.
 */
package com.lanmetia.main;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lanmetia.R;
import com.lanmetia.image.FragmentImageList;
import com.lanmetia.image.FragmentVideoList;
import com.lanmetia.utils.MatrixPxDipUtil;
import com.lanmetia.utils.MyFragmentPagerAdapter;

import java.util.ArrayList;

/***
 * 
 * 图集
 * 
 */
public class FragmentImage extends Fragment implements View.OnClickListener,
		RadioBtnRefresh {

	private RelativeLayout rlImage, rlVideo;
	private View view;
	private ImageView imgLine;
	private TextView tvImage, tvVideo;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private FragmentImageList fImage;
	private FragmentVideoList fVideo;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private boolean isSelected = false;
	private boolean firstTime = true;
	private int screenWidth = 0;
	private int currIndex;
	private int offset;
	private int leftMarginStart = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_image, container, false);
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		try {
			view = inflater.inflate(R.layout.fragment_image, container, false);
		} catch (InflateException e) {

		}
		initUI(view);
		return view;
	}

	private void initUI(View view) {
		rlImage = (RelativeLayout) view.findViewById(R.id.rlImage);
		tvImage = (TextView) view.findViewById(R.id.tvImage);
		rlImage.setOnClickListener(this);

		imgLine = (ImageView) view.findViewById(R.id.imgLine);
		rlVideo = (RelativeLayout) view.findViewById(R.id.rlVideo);
		tvVideo = (TextView) view.findViewById(R.id.tvVideo);
		rlVideo.setOnClickListener(this);
		fragmentList = new ArrayList<Fragment>();

		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Half the screen width less 55 dp in pixels: on a 1080 px wide screen where dip2px
		// returns 165, this is 540 - 165 = 375.
		offset = ((screenWidth / 2) - MatrixPxDipUtil.dip2px(getActivity(), 55));

		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		fragmentList = new ArrayList<>();

		fImage = new FragmentImageList();
		fVideo = new FragmentVideoList();

		fragmentList.add(fImage);
		fragmentList.add(fVideo);

		// The child fragment manager makes the two list fragments belong to this fragment rather
		// than to the activity, so they follow its lifecycle.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentList));

		mPager.setCurrentItem(0);
		// Swipes reach the header only through this listener; without it, the labels and the line
		// would change only on taps.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		initTabLineWidth();
	}

	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgLine
				.getLayoutParams();
		// The indicator's resting margin is half the screen width less 77 dp in pixels: with 1080
		// px and dip2px returning 231, the line starts at 309 px.
		leftMarginStart = screenWidth / 2
				- MatrixPxDipUtil.dip2px(getActivity(), 77);
		lp.leftMargin = leftMarginStart;
		imgLine.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlImage:
			// The colours are also set here because setCurrentItem on the page already shown does
			// not fire onPageSelected.
			tvImage.setTextColor(getResources().getColor(R.color.white));
			tvVideo.setTextColor(getResources().getColor(R.color.gray_bababa));
			mPager.setCurrentItem(0);// 显示第一个页面
			break;
		case R.id.rlVideo:
			tvImage.setTextColor(getResources().getColor(R.color.gray_bababa));
			tvVideo.setTextColor(getResources().getColor(R.color.white));
			mPager.setCurrentItem(1);// 显示第二个页面
			break;
		}

	}

	@Override
	public void onRefresh(String radioid) {
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;

			switch (currIndex) {
			case 0:
				break;
			default:
				MatrixPxDipUtil.dip2px(getActivity(), 55);
				break;
			}
			// The deltas are relative to the line's layout position. With tvVideo.getLeft() = 200
			// and a 60 px line, page 1 slides from 4 to 456 and page 0 slides from 456 back to 4.
			if (position == 0) {
				animation = new TranslateAnimation(tvVideo.getLeft() * 2
						+ imgLine.getWidth() - 4, 4, 0, 0);
			} else {
				animation = new TranslateAnimation(4, tvVideo.getLeft() * 2
						+ imgLine.getWidth() - 4, 0, 0);
			}

			if (position == 0) {
				tvImage.setTextColor(getResources().getColor(R.color.white));
				tvVideo.setTextColor(getResources().getColor(
						R.color.gray_bababa));
			} else {
				tvImage.setTextColor(getResources().getColor(
						R.color.gray_bababa));
				tvVideo.setTextColor(getResources().getColor(R.color.white));
			}
			// currIndex records the page just selected, so it holds the previous page when the
			// next selection arrives.
			currIndex = position;
			// The layout params never move, so fill-after is what keeps the line at the end of the
			// slide instead of snapping back to 309 px.
			animation.setFillAfter(true);
			animation.setDuration(200);
			imgLine.startAnimation(animation);
		}

	}
}
