/*
 * Shows one page of scores for each stage of the current event, with a scrollable strip of stage
 * tabs above the pager. onCreateView builds the views and an empty adapter, then initData requests
 * the stage list. On success, getTabListListen fills tabTitles with course ids, used as page keys,
 * and tabTitleCh with course names, used as labels. It then builds one tab per stage and refreshes
 * the adapter. Tapping a tab, picking from the drop-down popup or swiping the pager each show the
 * matching underline bar in tbs. The request callbacks toggle the loading, empty and network-error
 * panels, and the reload text retries.
 */
package com.lanmetia.main;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.ScoreStageList;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.score.FragmentScoreList;
import com.lanmetia.utils.MatrixPxDipUtil;
import com.lanmetia.utils.ToastUtil;
import com.lanmetia.views.RefreshLayout;
import com.lanmetia.views.SelectPopWindows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩页：赛段标签栏，每个赛段一页成绩
 * */
public class FragmentScore extends Fragment implements RadioBtnRefresh,
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private TextView tvReloading, tvNothingNotice;
	private ListView lvHome;
	private RefreshLayout swipeRefreshLayout;
	private ViewPager mViewPager;
	private MyAdapter mPagerAdapter;
	private RelativeLayout rlLoading, rlNetErrorContent, rlNothingContent;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout llContain;

	private ArrayList<String> tabTitleCh;
	private ArrayList<String> tabTitles;
	private ArrayList<LinearLayout> lls;
	private ArrayList<ScoreStageList> scoreStageList;
	private ArrayList<TextView> tbs;
	private ImageView imgDowmUp;
	private int tabFlag, paddingHoriz, paddingVertical;
	private int mPageIndex = 0;
	private SelectPopWindows mPopWindows;
	private int popIndex=0;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score, container, false);

		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		try {
			view = inflater.inflate(R.layout.fragment_score, container, false);
		} catch (InflateException e) {
		}

		// initView must run first: getStageList shows rlLoading, and the listener later needs
		// llContain and mPagerAdapter.
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		mPopWindows=new SelectPopWindows();
		rlLoading = (RelativeLayout) view.findViewById(R.id.rlLoading);
		rlNothingContent = (RelativeLayout) view
				.findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
		rlNetErrorContent = (RelativeLayout) view
				.findViewById(R.id.rlNetErrorContent);
		imgDowmUp=(ImageView)view.findViewById(R.id.imgDowmUp);
		imgDowmUp.setOnClickListener(this);
		tvReloading = (TextView) view.findViewById(R.id.tvReloading);
		tvReloading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				// The retry runs 100 ms after the error panel is hidden, posted through a Handler
				// on the calling thread's looper.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getStageList();
					}
				}, 100);
			}
		});

		horizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView);
		llContain = (LinearLayout) view.findViewById(R.id.llContain);
		paddingHoriz =MatrixPxDipUtil.dip2px(getActivity(), 15);
		paddingVertical = MatrixPxDipUtil.dip2px(getActivity(), 9);
		mViewPager = (ViewPager) view.findViewById(R.id.viewPage);
		mViewPager.setOnPageChangeListener(this);

		// Up to five pages on each side of the current one are kept alive, so moving between
		// nearby stages does not rebuild their score lists.
		mViewPager.setOffscreenPageLimit(5);
		FragmentManager fragmentManager = getChildFragmentManager();
		// The adapter is attached while tabTitles is still null, so it starts with zero pages
		// until the stage list arrives.
		mPagerAdapter = new MyAdapter(fragmentManager);
		mViewPager.setAdapter(mPagerAdapter);
	}

	private void initData() {
		scoreStageList = new ArrayList<ScoreStageList>();
		tabTitles = new ArrayList<String>();
		tabTitleCh = new ArrayList<String>();
		tbs = new ArrayList<TextView>();
		lls = new ArrayList<LinearLayout>();
		getStageList();
	}

	/**
	 * Each tab is a vertical LinearLayout holding the label and a 2 dp bar. The layout and bar ids
	 * are both the index i, and the "title" tag lets onClick recognise tab taps. With a 1080 px
	 * decor view, cells are 270 px and bars 180 px, so four tabs fill the strip. itemCount indexes
	 * tabTitleCh and must not exceed its size.
	 */
	void createTab(int itemCount) {
		if (getActivity() == null) {
			// A response can arrive after the fragment is detached; with no activity there is
			// nothing to build tabs in.
			return;
		}
		int screenWidth = getActivity().getWindow().getDecorView().getWidth();
		for (int i = 0; i < itemCount; i++) {
			// title
			TextView title = new TextView(getActivity());
			ViewGroup.LayoutParams textLayoutParams = new ViewGroup.LayoutParams(
					screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
			title.setLayoutParams(textLayoutParams);
			title.setText(tabTitleCh.get(i));
			title.setTextColor(getResources().getColor(R.color.black222222));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// The left padding is twice the 9 dp vertical padding and the right padding is zero.
			title.setPadding(paddingVertical * 2, paddingVertical, 0,
					paddingVertical);

			// bar
			TextView bar = new TextView(getActivity());
			ViewGroup.LayoutParams layoutParamsbar = new ViewGroup.LayoutParams(screenWidth / 6,
					MatrixPxDipUtil.dip2px(getActivity(), 2));
			bar.setBackgroundColor(getResources()
					.getColor(R.color.green_204976));
			bar.setVisibility(View.INVISIBLE);
			bar.setLayoutParams(layoutParamsbar);

			// linearLayout
			LinearLayout linearLayout = new LinearLayout(getActivity());
			ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(
					screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.addView(title);
			linearLayout.addView(bar);
			linearLayout.setId(i);
			linearLayout.setTag("title");
			linearLayout.setLayoutParams(linearLayoutParams);
			linearLayout.setOnClickListener(this);
			tbs.add(bar);
			lls.add(linearLayout);
			bar.setId(i);
			// titleContain
			llContain.addView(linearLayout);
		}
		// Only the first bar starts visible, matching page 0; with no stages there are no bars to
		// show.
		if (itemCount != 0)
			tbs.get(0).setVisibility(View.VISIBLE); 
	}

	BasicHttpListener getTabListListen = new BasicHttpListener() {
		private JSONArray data;

		@Override
		public void onSuccess(JSONObject content) {
			rlLoading.setVisibility(View.GONE);
			try {
				data = content.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				// A response without a "data" array is handled like a network failure, so the
				// reload panel appears.
				onFailure(0, "数据解析失败");
				return;
			}

			scoreStageList = new Gson().fromJson(data.toString(),
					new TypeToken<ArrayList<ScoreStageList>>() {
					}.getType());

			for (ScoreStageList scoreStage : scoreStageList) {
				// Titles are appended, so both lists stay index-aligned with scoreStageList and
				// with the tab ids.
				tabTitles.add(scoreStage.getCourseId());
				tabTitleCh.add(scoreStage.getCourseName());
			}

			// With no stages, createTab(0) adds nothing and the pager stays at zero pages under
			// the empty panel.
			if (tabTitles.size() == 0) {
				rlNothingContent.setVisibility(View.VISIBLE);
			}

			createTab(tabTitleCh.size());
			// This makes the pager re-read getCount and create pages through getItem.
			mPagerAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errId, String errMsg) {
			rlLoading.setVisibility(View.GONE);
			rlNothingContent.setVisibility(View.GONE);
			rlNetErrorContent.setVisibility(View.VISIBLE);
		}
	};

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
			// position, so each stage's FragmentScoreList is created once per id.
			return FragmentScoreList.newInstances(tabTitles.get(position));
		}

		@Override
		public int getCount() {
			// The null check covers the window between setAdapter and initData.
			return tabTitles == null ? 0 : tabTitles.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/** 获取赛段列表 */
	private void getStageList() {
		rlLoading.setVisibility(View.VISIBLE);
		Map<Object, Object> param = new HashMap<Object, Object>();
		// The request is scoped to the event id held by the application, and the reply goes to
		// getTabListListen.
		param.put("event_id", QhhApplication.EVENTID);
		QhhClient client = new QhhClient();
		client.getStageList(getTabListListen, param);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// From the fourth tab on, the strip scrolls so the selected tab sits third from the left.
		// With 270 px tabs, position 5 scrolls to 810, which shows tabs 3 to 6. Positions 0 to 2
		// keep the strip at its start.
		if (position >= 3) {
			horizontalScrollView.smoothScrollTo((position - 2)
					* lls.get(0).getWidth(), 0);
		} else {
			horizontalScrollView.smoothScrollTo(0, 0);
		}
		for (int i = 0; i < tbs.size(); i++) {
			// Bar ids equal tab indices, so the id match shows only the selected bar.
			if (position == tbs.get(i).getId()) {
				tbs.get(i).setVisibility(View.VISIBLE);
			} else {
				tbs.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onRefresh(String radioid) {

	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null && v.getTag().equals("title")) {
			// The tab's id is its index, so it doubles as the page number.
			tabFlag = v.getId();
			for (int i = 0; i < tbs.size(); i++) {
				if (v.getId() == tbs.get(i).getId()) {
					tbs.get(i).setVisibility(View.VISIBLE);
				} else {
					tbs.get(i).setVisibility(View.INVISIBLE);
				}
			}

			// This page change also fires onPageSelected, which re-applies the bars and scrolls
			// the strip.
			mViewPager.setCurrentItem(tabFlag);
		}
		switch (v.getId()) {
		case R.id.imgDowmUp:
			// The parity of popIndex tracks the popup: an even value opens it, an odd value closes
			// it. Each open, arrow close and item pick increments it, so opening (0→1) and then
			// picking a stage (1→2) leaves the next tap opening it again.
			if (popIndex%2==0) {
				mPopWindows
						.selectScoreStagePopupWindow(
								getActivity(),
								tabTitleCh,
								new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										ToastUtil.showShort(getActivity(),
												"选择赛:：" + tabTitleCh.get(position));
										// A pick moves the pager and sets the bars directly, then
										// dismisses the popup.
										mViewPager.setCurrentItem(
												position);
										for (int i = 0; i < tbs.size(); i++) {
											if (position == tbs.get(i).getId()) {
												tbs.get(i).setVisibility(
														View.VISIBLE);
											} else {
												tbs.get(i).setVisibility(View.INVISIBLE);
											}
										}
										popIndex++;
										mPopWindows.dismiss();
										imgDowmUp.setBackgroundResource(R.drawable.icon_achievement_pull);
									}
								}, this);
				// The popup drops down directly below the arrow with no offset.
				mPopWindows.showAsDropDown(imgDowmUp,0, 0);
				popIndex++;
			} else {
				mPopWindows.dismiss();
				popIndex++;
				imgDowmUp.setBackgroundResource(R.drawable.icon_achievement_drop_down);
			}
			break;
		}
	}

}
