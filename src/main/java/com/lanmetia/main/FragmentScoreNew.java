/*
 * Shows an event's score pages as swipeable tabs, one tab per stage. getStageList sends the event
 * id to QhhClient.getStageList, and the listener turns the returned data array into two parallel
 * lists of course ids and names. It then builds a MyPagerAdapter over the child fragment manager
 * and binds the tab strip to the pager. A header arrow toggles a popup listing the stage names,
 * and picking one moves the pager to that page. An EventYearSelect event removes all child pages
 * and loads the list again; the EventBus registration made in onCreateView is dropped in
 * onDestroy.
 */
package com.lanmetia.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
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
import com.lanmetia.entity.EventYearSelect;
import com.lanmetia.entity.ScoreStageList;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.score.SuperAwesomeCardFragment;
import com.lanmetia.views.PagerSlidingTabStrip;
import com.lanmetia.views.SelectPopWindows;
import com.lanmetia.views.ViewPagerListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Recycle")
public class FragmentScoreNew extends Fragment implements RadioBtnRefresh, View.OnClickListener {
	public FragmentManager fm;

	/**
	 * Rotations for the arrow image: aniDown turns it 180 degrees clockwise and aniUp 180 degrees
	 * anticlockwise.
	 */
	private RotateAnimation aniUp, aniDown;

	private MyPagerAdapter mPagerAdapter;

	private int mPageIndex = 0;
	private ViewPagerListView mViewPager;
	private ListView lvHome;

	private RelativeLayout rlNetErrorContent, rlNothingContent, rlLoading,
			tvImgDowm;
	private PagerSlidingTabStrip tabs;
	private TextView tvNothingNotice, tvReloading;
	private ImageView imgDowmUp;
	private RelativeLayout rlContent;
	private ArrayList<ScoreStageList> scoreStageList;
	/**
	 * tabTitles holds course ids and tabTitleCh the matching course names; both lists stay the
	 * same length, and the adapter reads index i from each.
	 */
	private ArrayList<String> tabTitles, tabTitleCh;

	private ArrayList<TextView> tbs;
	private ArrayList<LinearLayout> lls;
	private SelectPopWindows mPopWindows;
	/**
	 * Toggle counter for the stage popup: even means closed, so the next header click opens it;
	 * odd means open, so the next click closes it. Every open or close adds one.
	 */
	private int popIndex = 0;

	private int tabFlag;
	private final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score_new, container,
				false);
		if (view != null) {
			ViewGroup vp = (ViewGroup) view.getParent();
			if (vp != null) {
				vp.removeView(view);
			}
		}
		try {
			view = inflater.inflate(R.layout.fragment_score_new, container,
					false);
		} catch (InflateException e) {
		}

		EventBus.getDefault().register(this);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
		tvImgDowm = (RelativeLayout) view.findViewById(R.id.tvImgDowm);
		tvImgDowm.setOnClickListener(this);

		scoreStageList = new ArrayList<ScoreStageList>();
		tabTitles = new ArrayList<String>();
		tabTitleCh = new ArrayList<String>();

		tbs = new ArrayList<TextView>();
		lls = new ArrayList<LinearLayout>();

		mPopWindows = new SelectPopWindows();
		mPopWindows.setAnimationStyle(R.style.exitAnimation);

		rlLoading = (RelativeLayout) view.findViewById(R.id.rlLoading);

		rlNothingContent = (RelativeLayout) view
				.findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.str_no_event_score));

		rlNetErrorContent = (RelativeLayout) view
				.findViewById(R.id.rlNetErrorContent);

		imgDowmUp = (ImageView) view.findViewById(R.id.imgDowmUp);

		// Pivots at the view's centre (0.5 of its own width and height) over 500 ms; fillAfter
		// keeps the final angle, so the arrow stays flipped after the animation ends.
		aniDown = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		aniDown.setDuration(500);
		aniDown.setFillAfter(true);

		aniUp = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		aniUp.setDuration(500);
		aniUp.setFillAfter(true);

		imgDowmUp.setOnClickListener(this);
		tvReloading = (TextView) view.findViewById(R.id.tvReloading);
		// Retry hides the error panel first, then reissues the request 100 ms later through a
		// Handler; getStageList shows the loading panel again.
		tvReloading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						getStageList();
					}
				}, 100);

			}
		});

		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

		mViewPager = (ViewPagerListView) view.findViewById(R.id.viewPage);
		mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
		// Keeps up to five pages on each side of the current one alive, so switching among nearby
		// stages does not recreate their fragments.
		mViewPager.setOffscreenPageLimit(5);

		// Only selection is handled here: the tab strip recolours its titles for the newly
		// selected page.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabs.updateTextColor(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private void initData() {
		getStageList();
	}

	/**
	 * Shows the loading panel and requests the stage list for QhhApplication.EVENTID; the result
	 * arrives in getTabListListen.
	 */
	private void getStageList() {
		rlLoading.setVisibility(View.VISIBLE);
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id", QhhApplication.EVENTID);
		new QhhClient().getStageList(getTabListListen, map);
	}

	BasicHttpListener getTabListListen = new BasicHttpListener() {
		private JSONArray data;

		@Override
		public void onSuccess(JSONObject jsonObject) {
			// All status panels are hidden first. A data array that cannot be read goes to
			// onFailure, which shows the network-error panel instead.
			rlLoading.setVisibility(View.GONE);
			rlNothingContent.setVisibility(View.GONE);
			rlNetErrorContent.setVisibility(View.GONE);
			try {
				data = jsonObject.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			}

			scoreStageList = new Gson().fromJson(data.toString(),
					new TypeToken<ArrayList<ScoreStageList>>() {
					}.getType());

			// Titles are cleared and refilled on every success, so a reload after EventYearSelect
			// does not append to the previous stages.
			tabTitles.clear();
			tabTitleCh.clear();

			for (ScoreStageList e : scoreStageList) {
				tabTitles.add(e.getCourseId());
				tabTitleCh.add(e.getCourseName());
			}
			// With no stages the empty notice is shown, but two placeholder tabs with ids "1" and
			// "2" are still added so the pager and tab strip have pages.
			if (tabTitles.size() == 0) {
				rlNothingContent.setVisibility(View.VISIBLE);

				tabTitles.add("1");
				tabTitleCh.add("第一赛段");

				tabTitles.add("2");
				tabTitleCh.add("第2赛段");
			}

			try {
				// Each success builds a fresh adapter on the child fragment manager. The strip is
				// bound after setAdapter, and tab 0 is highlighted to match the pager's first
				// page.
				fm = getChildFragmentManager();

				mPagerAdapter = new MyPagerAdapter(fm);
				mViewPager.setAdapter(mPagerAdapter);

				tabs.setViewPager(mViewPager);
				tabs.updateTextColor(0);

				mPagerAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}

		}

		// Runs for request failures and for the parse error above; it shows only the network-error
		// panel, whose reload button retries.
		@Override
		public void onFailure(int errorType, String e) {
			rlLoading.setVisibility(View.GONE);
			rlNothingContent.setVisibility(View.GONE);
			rlNetErrorContent.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void onRefresh(String string) {
	}

	/**
	 * Handles the header arrow and its container with one toggle. It also handles the rlAll view,
	 * since this fragment is passed to the popup as its click listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgDowmUp:
		case R.id.tvImgDowm:
			// Before the first successful load there are no titles to list, so the click is
			// ignored.
			if (tabTitleCh.size() == 0) {
				break;
			}
			// Example: with popIndex 0 the click opens the popup and popIndex becomes 1; the next
			// click finds 1, closes it and makes popIndex 2.
			if (popIndex % 2 == 0) {
				// The popup receives the stage names, the name of the page now shown, an item
				// listener and this fragment as its click listener.
				mPopWindows.selectEventScorePopupWindow(getActivity(),
						tabTitleCh, new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int position, long id) {

								// The page switch waits 100 ms while the popup is dismissed at
								// once; because choosing an item closes the popup, popIndex is
								// advanced to keep its parity matching the closed state.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										mViewPager.setCurrentItem(position);
									}
								}, 100);

								mPopWindows.dismiss();
								popIndex++;
								imgDowmUp
										.setBackgroundResource(R.drawable.icon_achievement_pull);
								imgDowmUp.startAnimation(aniDown);
							}
						}, tabTitleCh.get(mViewPager.getCurrentItem()), this);
				mPopWindows.showAtLocation(imgDowmUp, Gravity.NO_GRAVITY, 0, 0);
				imgDowmUp
						.setBackgroundResource(R.drawable.icon_achievement_drop_down);
				imgDowmUp.startAnimation(aniUp);

				popIndex++;

			} else {
				mPopWindows.dismiss();
				popIndex++;
				imgDowmUp.setBackgroundResource(R.drawable.icon_achievement_pull);
				imgDowmUp.startAnimation(aniDown);

			}
			break;

		// rlAll closes the popup outside the toggle, so it also flips the arrow back and advances
		// popIndex to even.
		case R.id.rlAll:
			mPopWindows.dismiss();
			imgDowmUp.setBackgroundResource(R.drawable.icon_achievement_pull);
			imgDowmUp.startAnimation(aniDown);
			popIndex++;
			break;

		default:
			break;
		}
	}

	/**
	 * Pages come straight from the parallel title lists; getItem makes a SuperAwesomeCardFragment
	 * from the course id and name at that position.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitleCh.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return SuperAwesomeCardFragment.newInstances(tabTitles.get(position),
					tabTitleCh.get(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}

	@Subscribe
	public void onEventMainThread(EventYearSelect event) {
		// fm is set only after the first successful load, so before then nothing is removed. Each
		// existing child page is removed in its own transaction, then the list is fetched again
		// and a new adapter is built.
		List<Fragment> fragments = fm == null ? null : fm.getFragments();
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				if (fragments.get(i) != null)
					fm.beginTransaction().remove(fragments.get(i)).commit();
			}
		}
		initData();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@SuppressLint("Handler")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				imgDowmUp
						.setBackgroundResource(R.drawable.icon_achievement_drop_down);
				break;

			case 1:
				imgDowmUp.setBackgroundResource(R.drawable.icon_achievement_pull);
				break;
			}
		}
	};
}
