/*
 * Drives the home screen: a banner carousel used as the list header, a paged news list, a year
 * picker that chooses the event id for requests, and an about/settings popup. In onCreateView,
 * initData builds the lists, popups, handler and animations; initUI then wires them to views and
 * starts the year and banner requests. The year response sets QhhApplication.EVENTID and then
 * sends the first list request; every list request reads that global at the moment it is sent.
 * Pull-to-refresh, load-more, year selection and EventSelect bus events all go through
 * getHomeDataList, and the flags isRefresh and changeYear tell the shared response handler whether
 * to clear the rows before appending. The banner pager imitates endless scrolling with a huge page
 * count and a timer that reposts itself on mHandler.
 */
package com.lanmetia.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.EventSelect;
import com.lanmetia.entity.EventYearSelect;
import com.lanmetia.entity.HomeBannerEntity;
import com.lanmetia.entity.HomeEntity;
import com.lanmetia.entity.HomeEntityList;
import com.lanmetia.entity.HomeYear;
import com.lanmetia.home.ActivityAbout;
import com.lanmetia.home.ActivitySearchEvent;
import com.lanmetia.home.ActivitySetting;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.utils.DataUtils;
import com.lanmetia.utils.MatrixPxDipUtil;
import com.lanmetia.views.RefreshLayout;
import com.lanmetia.views.SelectPopWindows;
import com.lanmetia.widge.ChildViewPager;
import com.web.WebActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own page-change listener for the banner pager and its own click listener for the
 * year controls, the menu icon and the search icon, and onClick dispatches on the view id.
 */
public class FragmentHome extends Fragment implements AdapterView.OnItemClickListener,
		ViewPager.OnPageChangeListener, RadioBtnRefresh, View.OnClickListener {
    // 读取状态时显示动画的小球（加载状态）
	private RelativeLayout ballView;
	// 没有网络时需要显示的页面
	private RelativeLayout rlNetErrorContent;
	// 点击重新加载
	private TextView tvReloading;
	// 没有内容时的提示文字
	private TextView tvNothingNotice;
	// 没有内容时显示的页面
	private RelativeLayout rlNothingContent;
	// 主页里面轮播图用到的viewpager
	private ChildViewPager childViewPager;
	/* 定义轮播图显示的页数的5个图标 */
	private ArrayList<ImageView> dotArrayList;
	/* 轮播内容适配器 */
	private BannerAdapter pagerAdapter;
	/* 存放年份及对应的EventId */
	private ArrayList<String> listYear;
	/**
	 * Filled in step with listYear from the same year response, so one position in both lists
	 * names one year and its event id; the year picker reads both lists with the tapped position.
	 */
	private ArrayList<String> listEventId;
	/**
	 * Year dropdown, created non-focusable in initData; mPopWindowsCancel closes it before other
	 * popups open.
	 */
	private SelectPopWindows mPopWindows;
	/**
	 * About/settings popup opened from the menu icon.
	 */
	private SelectPopWindows mPopWindowsAbout;
	private EventYearSelect eventYearSelect;
	private ImageLoader imageLoader;
	// 轮播是否尚未启动
	private boolean isFirstRun = true;
	private boolean hasNext = false;
	/**
	 * True while the user drags the banner or the fragment is paused; the banner timer keeps
	 * rescheduling itself but does not advance while this is set.
	 */
	private boolean isDragging = false;
	/**
	 * Main-thread handler that carries the self-reposting banner timer; onDestroyView removes its
	 * callbacks.
	 */
	private Handler mHandler;
	private ListView lvHome;
	/**
	 * Rows shown by EventListAdapter; it grows page by page and is cleared only on refresh or year
	 * change, so load-more compares its size with full pages of mLimit.
	 */
	private ArrayList<HomeEntityList> homeEntityList;
	private ArrayList<HomeYear> homeYearList;

	private ArrayList<Integer> timeTag;
	private TextView txtEvent;
	private View view;
	/**
	 * Banners from the last successful banner response; the pager, dots, title and both click
	 * handlers index it modulo its size.
	 */
	private ArrayList<HomeBannerEntity> homeBannerEntity;
	private HomeEntity homeEntity;
	// 页面显示的页即pageIndex
	private int mPageIndex = 1;
	/**
	 * Page size sent as "limit"; load-more checks the row count against multiples of it to decide
	 * whether another page can exist.
	 */
	private int mLimit=10;
	/* 下拉刷新与加载更多 */
	private RefreshLayout swipeRefreshLayout;
	private RelativeLayout rlAboutSetting;
	/* 动画选择设置的编码，开关操作的实现 */
	private int yearPopIndex = 0;
	/* 保存插入listview的头部和尾部的view */
	private View hearView;
	private View footerView;
	private View footerViewText;
	/* yearSelect初始值 */
	private String checkedYear = "2016";
	/* 显示年份的TextView */
	private TextView tvYear;
	/* 列表适配器 */
	private EventListAdapter mlEventListAdapter;
	protected boolean clear2refresh;
	/**
	 * Set before a page-1 reload so that the next successful list response clears the old rows
	 * before appending; every success resets it.
	 */
	private boolean isRefresh=false;
	/**
	 * Set when a year is picked; while it is true setHomeList drops the previous year's rows, and
	 * both response paths reset it.
	 */
	private boolean changeYear=false;
	/* 拿取控件 */
	private ImageView imgBannerLoading,imgAboutSetting;
	private LinearLayout llYear, llSetting, llAbout;
	private PopupWindow pop;
	private TextView tvSetting, tvAbout;
	private ImageView imgUpDown,imgSearch;
	private RotateAnimation aniDown, aniUp;
	@SuppressLint("HandlerLeak")
	private Handler mHandlerlv = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				swipeRefreshLayout.setRefreshing(false);
				mlEventListAdapter.notifyDataSetChanged();
			}
		}
	};
	/* 自动更新执行方法 */
	Runnable bannerRunnable = new Runnable() {

		@Override
		public void run() {
			// Clearing the flag makes later autoRun calls do nothing until onResume sets it back.
			isFirstRun=false;
			if (!isDragging) {
				int currentItem = childViewPager.getCurrentItem();
				if(homeBannerEntity.size()==1||homeBannerEntity.size()==0){
					
				}else{
				// Keeps the target below the 999999 pages BannerAdapter reports, so setCurrentItem
				// always gets a page that exists.
				int position = (currentItem + 1) % 99999;
				childViewPager.setCurrentItem(position);
				}
				
			}
			mHandler.postDelayed(this, 5000);
		}
	};
	/**
	 * Press feedback for the menu rows and the menu icon: the background colour changes on down
	 * and is restored on up or cancel. Returning false lets the touch reach the click listener,
	 * which opens the screen or popup.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@SuppressLint("ResourceAsColor")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			// 设置
			case R.id.llSetting:
			case R.id.tvSetting:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					llSetting.setBackgroundResource(R.color.green_204976);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					llSetting.setBackgroundResource(R.color.green_19204976);
					break;
				default:
					break;
				}
				break;
			// 关于
			case R.id.llAbout:
			case R.id.tvAbout:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					llAbout.setBackgroundResource(R.color.green_204976);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					llAbout.setBackgroundResource(R.color.green_19204976);
					break;
				default:
					break;
				}
				break;
			// 关于设置的展开图片
			case R.id.imgAboutSetting:
			case R.id.rlAboutSetting:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					rlAboutSetting.setBackgroundResource(R.color.green_19204976);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					rlAboutSetting.setBackgroundResource(R.color.green_204976);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			return false;
		}

	};
	/** 读取完banner列表后的回调接口 */
	BasicHttpListener getBannerListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject response) {
			try {
				Gson gson=new Gson();
				ArrayList<HomeBannerEntity> homeBannerEntityTemp=gson.fromJson(response.getString("data"),
						new TypeToken<ArrayList<HomeBannerEntity>>() {}.getType());
				homeBannerEntity.clear();
				homeBannerEntity.addAll(homeBannerEntityTemp);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Removing first keeps a reload from the retry text from stacking a second banner
			// header on the list.
			lvHome.removeHeaderView(hearView);
			lvHome.addHeaderView(hearView);
			if (homeBannerEntity.size() > 0) {
				childViewPager.setVisibility(View.VISIBLE);
				if (homeBannerEntity.size() > 1) {
					// Starts in the middle of the 999999-page range so the user can also swipe
					// backwards. Example: 4 banners give page 199, and 199 % 4 = 3, so the fourth
					// banner shows first; setBannerInfo moves the dots to match.
					childViewPager.setCurrentItem(homeBannerEntity.size() * 50
							- 1);
				}
			} else {
				lvHome.removeHeaderView(hearView);
			}
			// The adapter is set only once the header is settled, because older Android versions
			// reject addHeaderView after an adapter is attached.
			lvHome.setAdapter(mlEventListAdapter);
			setBannerInfo();
			pagerAdapter.notifyDataSetChanged();
			// autoRun posts the timer only while isFirstRun is true; the timer clears that flag on
			// its first tick.
			autoRun();
		}
		@Override
		public void onFailure(int errCode, String errMessage) {
			// On failure the list still gets its adapter, with no banner header, so news rows can
			// appear.
			lvHome.setAdapter(mlEventListAdapter);
		}
	};
	/** 获取年份回调 */
	BasicHttpListener getYearListen = new BasicHttpListener() {
		@SuppressLint("DefaultLocale")
		@Override
		public void onSuccess(JSONObject response) {
			// 获取年份后恢复点击
			llYear.setClickable(true);
			tvYear.setClickable(true);
			imgUpDown.setClickable(true);
			try {
				homeYearList = new Gson().fromJson(response.getString("data"),
						new TypeToken<ArrayList<HomeYear>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listYear.clear();
			listEventId.clear();
			// Rebuilds the parallel year and event-id lists; the entry whose checked flag equals
			// "true" in any letter case becomes the global event id and the shown year, and is
			// posted on the bus.
			for (int i = 0; i < homeYearList.size(); i++) {
				listYear.add(homeYearList.get(i).getEventYear());

				listEventId.add(homeYearList.get(i).getEventId());
				if (homeYearList.get(i).getChecked().toUpperCase()
						.equals("TRUE")) {
					QhhApplication.EVENTID= homeYearList.get(i).getEventId();
					checkedYear = homeYearList.get(i).getEventYear();
					tvYear.setText(checkedYear);
					eventYearSelect.setSelectYear(checkedYear);
					EventBus.getDefault().post(eventYearSelect);
				}
			}
			// The first list request waits until here so it carries the event id chosen above;
			// false shows the loading ball.
			getHomeDataList(false);
		}
		@Override
		public void onFailure(int errCode, String errMessage) {
			// 展示静态的没网络的页面
			// (网络错误！点击重新加载)
			ballView.setVisibility(View.GONE);
			rlNetErrorContent.setVisibility(View.VISIBLE);
		}
	};
	/** 获取展示listview内容回调 */
	BasicHttpListener getHomeListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject response) {
			// 将加载动画消失 取消加载更多
			ballView.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);
			// isRefresh is consumed before parsing, so a page-1 reload replaces the rows instead
			// of appending to them.
			if(isRefresh){
				homeEntityList.clear();
			}
			isRefresh=false;
			//处理获取的数据 设置到实体类里面
			try {
				setHomeList(response);
			} catch (JSONException e) {
				e.printStackTrace();
				mlEventListAdapter.notifyDataSetChanged();
				// A malformed body is handled as a failed request: the error page appears if there
				// are no rows, and a load-more page number is rolled back.
				onFailure(0, e.getMessage());
			}
			changeYear=false;
			swipeRefreshLayout.setLoading(false);
		}
		@Override
		public void onFailure(int errCode, String errMessage) {
			ballView.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);
			if(homeEntityList.size()==0){
				rlNetErrorContent.setVisibility(View.VISIBLE);
			}
			// 加载更多失败时页码退回，可再次上拉
			if(mPageIndex>1){
				// Example: a failed page 3 leaves mPageIndex at 2, so the next pull-up asks for
				// page 3 again.
				mPageIndex--;
			}
			changeYear=false;
			swipeRefreshLayout.setLoading(false);
		}
	};
	BasicHttpListener getListListener  = new BasicHttpListener() {
		@Override
	    public void onSuccess(JSONObject response) {
		}
	    @Override
	    public void onFailure(int errCode, String errMessage) {

	    }
	};

	@SuppressLint("ValidFragment")
	public FragmentHome() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, container, false);
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();

			if (parent != null) {
				parent.removeView(view);
			}
		}

		try {
			view = inflater.inflate(R.layout.fragment_home, container, false);
		} catch (InflateException e) {

		}

		// Registration here pairs with the unregister in onDestroyView. initData must run before
		// initUI, because the listeners and requests started in initUI use the lists, popups,
		// handler and animations it creates.
		EventBus.getDefault().register(this);
		initData();
		initUI(view);
		return view;
	}

	/**
	 * Looks up the views, attaches listeners, builds the banner header, then starts the year and
	 * banner requests; the banner callback attaches the list adapter and the year callback sends
	 * the first list request.
	 */
	@SuppressLint("ResourceAsColor")
	private void initUI(View view) {
		/* 拿取控件 */
		ballView = (RelativeLayout) view.findViewById(R.id.rlLoading);
		llYear = (LinearLayout) view.findViewById(R.id.llYear);
		imgAboutSetting=(ImageView)view.findViewById(R.id.imgAboutSetting);
		imgAboutSetting.setOnClickListener(this);
		rlAboutSetting = (RelativeLayout) view
				.findViewById(R.id.rlAboutSetting);
		rlAboutSetting.setOnClickListener(this);

		imgAboutSetting.setOnTouchListener(touchListener);
		rlAboutSetting.setOnTouchListener(touchListener);

		tvYear = (TextView) view.findViewById(R.id.tvYear);
		imgUpDown = (ImageView) view.findViewById(R.id.imgUpDown);
		imgSearch=(ImageView)view.findViewById(R.id.imgSearch);
		llYear.setOnClickListener(this);
		tvYear.setOnClickListener(this);
		imgUpDown.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		//没有获取事件内容的场景
		rlNothingContent = (RelativeLayout) view
				.findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.str_no_event_news));
		/* 网络错误的场景 */

		rlNetErrorContent = (RelativeLayout) view
				.findViewById(R.id.rlNetErrorContent);
		tvReloading = (TextView) view.findViewById(R.id.tvReloading);
		/* 重新加载 */
		tvReloading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				// After the error page is hidden, the retry waits 100 ms, resets to page 1 and
				// runs both startup requests again; the year callback then reloads the list.
				new android.os.Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPageIndex = 1;
						getYear();
						getBannerList();
					}
				}, 100);
			}
		});
		lvHome = (ListView) view.findViewById(R.id.lvHome);
		lvHome.setDivider(null);
		lvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						WebActivity.class);
				// 没有轮播图时列表没有头部
				int headerCount = lvHome.getHeaderViewsCount();
				// Positions count the banner header when it is attached. Example: with the header,
				// tapping position 3 opens homeEntityList item 2; without it, headerCount is 0 and
				// position 3 opens item 3.
				if (position >= headerCount) {
					intent.putExtra("title", homeEntityList.get(position - headerCount).getTitle());
					intent.putExtra("url", homeEntityList.get(position - headerCount).getUrl());
					intent.putExtra("shareUrl", homeEntityList.get(position - headerCount).getShareUrl());
					intent.putExtra("content", homeEntityList.get(position - headerCount).getContent());
					intent.putExtra("img",homeEntityList.get(position - headerCount).getAppImage());
					startActivity(intent);
				} else {

					String title = "";
					String url = "";
					String shareUrl = "";
					String content = "";
					String img="";
					// Header tap: the banner shown is currentItem modulo the banner count, the
					// same mapping BannerAdapter uses; when the tapped view's tag is "dowm" or
					// there are no banners, the extras stay empty strings.
					if (homeBannerEntity.size() > 1) {
						if ("dowm".equals(view.getTag())) {

						} else {
							title = homeBannerEntity.get(childViewPager.getCurrentItem() % homeBannerEntity.size()).getBannerTitle();
							url = homeBannerEntity.get(childViewPager.getCurrentItem()
									% homeBannerEntity.size()).getLinkUrl();
							shareUrl = homeBannerEntity.get(childViewPager
									.getCurrentItem() % homeBannerEntity.size())
									.getShareUrl();
							content = homeBannerEntity.get(childViewPager
									.getCurrentItem() % homeBannerEntity.size())
									.getBannerTitle();
							img = homeBannerEntity.get(childViewPager
									.getCurrentItem() % homeBannerEntity.size())
									.getImageUrl();
						}
					} else if (homeBannerEntity.size() == 1) {
						title = homeBannerEntity.get(0).getBannerTitle();
						url = homeBannerEntity.get(0).getLinkUrl();
						shareUrl = homeBannerEntity.get(0).getShareUrl();
						content = homeBannerEntity.get(0).getBannerTitle();
						img = homeBannerEntity.get(childViewPager.getCurrentItem()
								% homeBannerEntity.size()).getImageUrl();
					}
					intent.putExtra("title", title);
					intent.putExtra("url", url);
					intent.putExtra("shareUrl", shareUrl);
					intent.putExtra("content", content);
					intent.putExtra("img", img);
					startActivity(intent);

				}
			}
		});
		swipeRefreshLayout = (RefreshLayout) view
				.findViewById(R.id.swipeLayout);
		// The indicator is scaled and travels from 100 to 200 pixels below the top, drawn white on
		// the green background at large size.
		swipeRefreshLayout.setProgressBackgroundColor(R.color.green_204976); // 设置下拉刷新进度背景色

		swipeRefreshLayout.setProgressViewOffset(true, 100, 200);

		swipeRefreshLayout.setColorScheme(R.color.white, R.color.white,
				R.color.white, R.color.white);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh restarts at page 1 and sets isRefresh so the response
						// replaces the rows; true skips the full-screen loading ball because the
						// refresh spinner is already showing.
						mPageIndex = 1;
						isRefresh=true;
						getHomeDataList(true);
					}
				});

		swipeRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
					@Override
					public void onLoad() {
						mPageIndex++;
						// 开始加载
						if(homeEntityList.size()==(mPageIndex-1)*mLimit){
							isRefresh=false;
							getHomeDataList(true);
						}else{
							swipeRefreshLayout.setLoading(false);
						}
						
					};
				});
		// 初始化banner界面设置
		 initBanner(lvHome);
		// 读取年份信息
		 getYear();
		// 读取banner信息
		 getBannerList();
		 
	}
	private void initData() {
		eventYearSelect = new EventYearSelect();
		homeYearList = new ArrayList<>();
		homeBannerEntity = new ArrayList<>();
		homeEntityList = new ArrayList<>();
		/*
		 * 这里放着两个内容，一个是年份 另一个是那年年份对应的EventId,这两个内容是同时更新的！
		 */
		listYear = new ArrayList<>();
		listEventId = new ArrayList<>();
		mPopWindows = new SelectPopWindows();
		mPopWindows.setFocusable(false);
		mPopWindowsAbout = new SelectPopWindows();
		mPopWindowsAbout.setFocusable(false);
		imageLoader=ImageLoader.getInstance();
		mHandler = new Handler();
		checkedYear=QhhApplication.EVENTID;
		// Arrow animations: each turns the arrow 180 degrees around its centre in 500 ms, down
		// clockwise and up counter-clockwise, and setFillAfter keeps the final angle.
		aniDown = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		aniDown.setDuration(500);
		aniDown.setFillAfter(true);
		aniUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		aniUp.setDuration(500);
		aniUp.setFillAfter(true);

	}
	/**
	 * Builds the banner header and wires its pager; the header is added to the list only later, by
	 * the banner callback.
	 */
	private void initBanner(ListView lvHome) {
		hearView = getActivity().getLayoutInflater().inflate(
				R.layout.item_event_banner, null);
		childViewPager = (ChildViewPager) hearView
				.findViewById(R.id.childViewPager);
		// Header and pager are sized to the screen width by half of it. Example: 1080 px wide
		// gives 1080 x 540.
		hearView.setLayoutParams(new AbsListView.LayoutParams(MatrixPxDipUtil
				.getPhoneWidth(getActivity()), MatrixPxDipUtil
				.getPhoneWidth(getActivity()) / 2));
		childViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				MatrixPxDipUtil.getPhoneWidth(getActivity()),
				MatrixPxDipUtil.getPhoneWidth(getActivity()) / 2));
		// Only five dot views exist, so setBannerInfo shows at most five.
		ImageView dot1 = (ImageView) hearView.findViewById(R.id.imgDot1);
		ImageView dot2 = (ImageView) hearView.findViewById(R.id.imgDot2);
		ImageView dot3 = (ImageView) hearView.findViewById(R.id.imgDot3);
		ImageView dot4 = (ImageView) hearView.findViewById(R.id.imgDot4);
		ImageView dot5 = (ImageView) hearView.findViewById(R.id.imgDot5);
		txtEvent = (TextView) hearView.findViewById(R.id.txtEvent);
		dotArrayList = new ArrayList<>();
		dotArrayList.add(dot1);
		dotArrayList.add(dot2);
		dotArrayList.add(dot3);
		dotArrayList.add(dot4);
		dotArrayList.add(dot5);
		childViewPager.setOnPageChangeListener(this);
		childViewPager
				.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
					@Override
					public void onSingleTouch() {
						Intent linkGoTo = new Intent(getActivity(),
								WebActivity.class);
						String title = "";
						String url = "";
						String shareUrl = "";
						String content = "";
						String imageUrl="";
						if (homeBannerEntity.size() > 1) {
							title = homeBannerEntity.get(childViewPager
									.getCurrentItem() % homeBannerEntity.size())
									.getBannerTitle();
							url = homeBannerEntity.get(childViewPager
									.getCurrentItem() % homeBannerEntity.size())
									.getLinkUrl();
							shareUrl = homeBannerEntity.get(
									childViewPager.getCurrentItem()
											% homeBannerEntity.size())
									.getShareUrl();
							content = homeBannerEntity.get(childViewPager
									.getCurrentItem() % homeBannerEntity.size())
									.getBannerTitle();
							imageUrl = homeBannerEntity.get(childViewPager
									.getCurrentItem() % homeBannerEntity.size())
									.getImageUrl();
						} else if (homeBannerEntity.size() == 1) {
							title = homeBannerEntity.get(0).getBannerTitle();
							url = homeBannerEntity.get(0).getLinkUrl();
							shareUrl = homeBannerEntity.get(0).getShareUrl();
							content = homeBannerEntity.get(0).getBannerTitle();
							imageUrl = homeBannerEntity.get(childViewPager
									.getCurrentItem() % homeBannerEntity.size())
									.getImageUrl();
						}
						linkGoTo.putExtra("title", title);
						linkGoTo.putExtra("url", url);
						linkGoTo.putExtra("shareUrl", shareUrl);
						linkGoTo.putExtra("content", content);
						linkGoTo.putExtra("img", imageUrl);
						startActivity(linkGoTo);

					}
				});
		childViewPager.setVisibility(View.VISIBLE);
		childViewPager.setOffscreenPageLimit(1);
		FragmentManager fm = getChildFragmentManager();
		// Detaching first lets the new adapter replace any previous one on the pager.
		childViewPager.setAdapter(null);
		pagerAdapter = new BannerAdapter(fm);
		childViewPager.setAdapter(pagerAdapter);
		mlEventListAdapter = new EventListAdapter();
		// Returning false leaves the event to the pager's own scrolling; only the enabled state of
		// the refresh layout changes.
		childViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 在轮播图上滑动时禁用下拉刷新，松手后恢复
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					swipeRefreshLayout.setEnabled(true);
					break;
				case MotionEvent.ACTION_MOVE:
					swipeRefreshLayout.setEnabled(false);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Posts the banner timer only while isFirstRun is true; the runnable clears the flag on its
	 * first tick and onResume sets it again.
	 */
	void autoRun() {
		if (isFirstRun) {
			mHandler.post(bannerRunnable);
		}
	}
	/** 获取年份表 */
	private void getYear() {
		llYear.setClickable(false);
		tvYear.setClickable(false);
		imgUpDown.setClickable(false);
		HashMap<Object, Object> yearMap = new HashMap<>();
		QhhClient client = new QhhClient();
		client.getYear(getYearListen, yearMap);

	}
	/** 获取banner列表 */
	private void getBannerList() {
		HashMap<Object, Object> bannerMap = new HashMap<>();
		QhhClient client = new QhhClient();
		client.getBanner(getBannerListen, bannerMap);
	}
	/**
	 * 获取首界面里面的listview内容
	 * 
	 * @param hasLoadingAnim
	 *            为false时显示加载动画
	 * */
	private void getHomeDataList(boolean hasLoadingAnim) {
		rlNetErrorContent.setVisibility(View.GONE);
		rlNothingContent.setVisibility(View.GONE);
		if(!hasLoadingAnim){
			ballView.setVisibility(View.VISIBLE);
		}
		Map<Object, Object> homeMap = new HashMap<>();
		homeMap.put("event_id", QhhApplication.EVENTID);
		homeMap.put("page", mPageIndex);
		homeMap.put("limit", mLimit);
		QhhClient client = new QhhClient();
		client.getImmformation(getHomeListen, homeMap);
	}
	/**
	 * A missing "data" object is rethrown, and Gson errors are turned into JSONException, so the
	 * caller's single catch sends both to onFailure. Rows are appended after the optional clear
	 * for a year change; the empty page appears only when the whole list is still empty.
	 */
	private void setHomeList(JSONObject response) throws JSONException {
		JSONObject object = null;
		try{
			object = response.getJSONObject("data");
		}catch(JSONException e){
			e.printStackTrace();
			throw e;
		}
		try {	
			homeEntity = new Gson().fromJson(object.toString(), HomeEntity.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		}
		if(changeYear){
			homeEntityList.clear();
		}
		homeEntityList.addAll(homeEntity.getData());
		if(homeEntityList.size()==0){
			rlNothingContent.setVisibility(View.VISIBLE);
		}
		mlEventListAdapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	/**
	 * Highlights the dot for the current banner and shows its title. Example: 3 banners on page
	 * 149 give index 2, dots 0 to 2 shown and dot 2 green. With 7 banners only five dots exist, so
	 * for index 5 or 6 no dot is green.
	 */
	void setBannerInfo() {
		int size = homeBannerEntity.size();
		if (size == 0) {
			return;
		}
		int pageIndex = childViewPager.getCurrentItem();
		int index = pageIndex % size;
		int dots = Math.min(size, dotArrayList.size());
		// Dots are switched on once, and only when the first one is still hidden.
		if (dotArrayList.get(0).getVisibility() != View.VISIBLE) {
			for (int i = 0; i < dots; i++) {
				dotArrayList.get(i).setVisibility(View.VISIBLE);
			}
		}
		for (int i = 0; i < dots; i++) {
			if (i == index) {
				dotArrayList.get(i).setImageResource(R.drawable.dot_green);
			} else {
				dotArrayList.get(i).setImageResource(R.drawable.dot_white);
			}
		}
		if (size > 0) {
			txtEvent.setText(homeBannerEntity.get(index).getBannerTitle());
		}
	}
	/*
	 * 将时间戳转换为时间 不显示时分秒
	 */
	private String getMDW(String time) {
		String milliseconds = time + "000";
		Long times = Long.parseLong(milliseconds);
		Date date = new Date(times);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  EEEE");
		return sdf.format(date);
	}

	/*
	 * 将时间戳转换为时间 显示年月日
	 */
	private String getYMD(String time) {
		String milliseconds = time + "000";
		Long times = Long.parseLong(milliseconds);
		Date date = new Date(times);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		return sdf.format(date);
	}

	/*
	 * 将时间戳转换为时间 显示时分
	 */
	private String getMS(String time) {
		String milliseconds = time + "000";
		Long times = Long.parseLong(milliseconds);
		Date date = new Date(times);
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
		return sdf.format(date);
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	/**
	 * Each page change, from a swipe or from the timer, refreshes the dots and title.
	 */
	@Override
	public void onPageSelected(int currentItem) {
		Log.d("pagePosition", currentItem + "=");
		setBannerInfo();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		// The settling state leaves isDragging unchanged; only dragging sets it and idle clears
		// it.
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			isDragging = true;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			isDragging = false;
			break;
		}
	}
	
	@Override
	public void onResume() {
		// Clears the flag set in onPause so the timer advances again, and rearms isFirstRun for
		// autoRun.
		isDragging = false;
		isFirstRun=true;
		super.onResume();
	}
	@Override
	public void onPause() {
		// Setting isDragging stops auto-advance while the fragment is paused without removing the
		// timer, which keeps rescheduling.
		isDragging = true;
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the banner timer and unregisters from EventBus, matching the post and register
		// done while the view was created.
		mHandler.removeCallbacks(bannerRunnable);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		// The parity of yearPopIndex records whether a popup is open, even meaning closed; each
		// open, close or year selection adds one, and the year dropdown and the menu icon share
		// the counter.
		switch (v.getId()) {
		case R.id.tvYear:
		case R.id.llYear:
		case R.id.imgUpDown:
			// Example: from 0, a tap opens the dropdown (1); picking a year closes it (2); the
			// next tap opens it again (3).
			if (yearPopIndex % 2 == 0) {
				mPopWindows.selectEventYearPopupWindow(getActivity(),
						listYear, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								mPageIndex = 1;
								// position indexes both parallel lists, giving the year label and
								// its event id.
								checkedYear = listYear.get(position);
								tvYear.setText(checkedYear);
								yearPopIndex += 1;
								mPopWindowsCancel();
								eventYearSelect.setSelectYear(listEventId
										.get(position));
								QhhApplication.EVENTID =listEventId.get(position);
								// changeYear makes the response drop the previous year's rows,
								// false shows the loading ball, and the selection is then posted
								// on the bus.
								changeYear=true;
								getHomeDataList(false);
								imgUpDown
										.setBackgroundResource(R.drawable.btn_arrow_down_b);
								imgUpDown.startAnimation(aniDown);
								EventBus.getDefault().post(eventYearSelect);
							}
						}, checkedYear, this);
				// The dropdown sits under the year row, shifted 15 dp to the left.
				int dx = MatrixPxDipUtil.dip2px(getActivity(), 15);
				mPopWindows.showAsDropDown(llYear, -dx, 0);
				imgUpDown
						.setBackgroundResource(R.drawable.btn_arrow_down_p);
				imgUpDown.startAnimation(aniUp);
				yearPopIndex += 1;
			} else {
				mPopWindowsCancel();
				yearPopIndex += 1;
				imgUpDown
						.setBackgroundResource(R.drawable.btn_arrow_down_b);
				imgUpDown.startAnimation(aniDown);
			}
			break;
		case R.id.rlAll:
			mPopWindows.dismiss();
			yearPopIndex += 1;
			imgUpDown
					.setBackgroundResource(R.drawable.btn_arrow_down_b);
			imgUpDown.startAnimation(aniDown);
			break;
		case R.id.tvSetting:
		case R.id.llSetting:
			Intent settingIntent = new Intent(getActivity(),
					ActivitySetting.class);
			pop.dismiss();
			startActivity(settingIntent);
			break;
		case R.id.tvAbout:
		case R.id.llAbout:
			Intent aboutIntent = new Intent(getActivity(), ActivityAbout.class);
			pop.dismiss();
			startActivity(aboutIntent);
			break;
		case R.id.imgAboutSetting:
		case R.id.rlAboutSetting:
			// Closes the year dropdown and adds one; the about popup opens only if the result is
			// odd, so from 0 it opens (1), while a tap made with the dropdown open (odd) only
			// closes it.
			imgUpDown.setBackgroundResource(R.drawable.btn_arrow_down_p);
			mPopWindowsCancel();
			yearPopIndex += 1;
			if(yearPopIndex%2!=0){
			mPopWindowsAbout.selectHomeAboutPopupWindow(getActivity(),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							// 关于设置的OnItemClick
							case R.id.tvAbout:
							case R.id.llAbout: {
								Intent aboutIntent = new Intent(getActivity(),
										ActivityAbout.class);
								mPopWindowsAbout.dismiss();
								yearPopIndex += 1;
								startActivity(aboutIntent);
							}
								break;
							// 到达设置界面
							case R.id.tvSetting:
							case R.id.llSetting: {
								Intent settingIntent = new Intent(
										getActivity(), ActivitySetting.class);
								mPopWindowsAbout.dismiss();
								yearPopIndex += 1;
								startActivity(settingIntent);
							}
								break;
							case R.id.rlAll:
								mPopWindowsAbout.dismiss();
								yearPopIndex += 1;
								break;
							default:
								break;
							}
						}
					});
			mPopWindowsAbout
					.showAtLocation((View) view.findViewById(R.id.rlAboutSetting),
							Gravity.NO_GRAVITY, 0, 0);
			}
			break;
		case R.id.imgSearch:
			startActivity(new Intent(getActivity(),ActivitySearchEvent.class));
			break;
		default:
			break;
		}

	}
	/* mPopWindows存在的情况下，cancel那些，然后重新选择 */
	private void mPopWindowsCancel() {
		// Closes the year dropdown without touching yearPopIndex; callers adjust the counter
		// themselves.
		if (mPopWindows != null)
			mPopWindows.dismiss();
	}
	/* 弹出下拉框 设置 关于内部 */
	@SuppressLint({ "DefaultLocale", "RtlHardcoded" })
	private void showDown() {
		View settingAboutView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_home_about_setting, null);
		pop = new PopupWindow(settingAboutView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.AnimFadeStyle);
		llAbout = (LinearLayout) settingAboutView.findViewById(R.id.llAbout);
		llSetting = (LinearLayout) settingAboutView
				.findViewById(R.id.llSetting);
		tvAbout = (TextView) settingAboutView.findViewById(R.id.tvAbout);
		tvSetting = (TextView) settingAboutView.findViewById(R.id.tvSetting);
		llSetting.setOnClickListener(this);
		llAbout.setOnClickListener(this);
		tvAbout.setOnClickListener(this);
		tvSetting.setOnClickListener(this);
		llSetting.setOnTouchListener(touchListener);
		llAbout.setOnTouchListener(touchListener);
		tvAbout.setOnTouchListener(touchListener);
		tvSetting.setOnTouchListener(touchListener);
		int dy = MatrixPxDipUtil.dip2px(getActivity(), 70);
		int dx = MatrixPxDipUtil.dip2px(getActivity(), 15);
		pop.showAtLocation((View) view.findViewById(R.id.rlAboutSetting),
				Gravity.TOP | Gravity.RIGHT, dx, dy);
	}
	/* 弹出下拉框 年份框内部 */
	@SuppressLint("DefaultLocale")
	private void showDownYear() {
		View downView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_event_year, null);
		pop = new PopupWindow(downView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.AnimFadeStyle);
		TextView about = (TextView) downView.findViewById(R.id.tvAbout);
		TextView setting = (TextView) downView.findViewById(R.id.tvSetting);
		about.setOnClickListener(this);
		setting.setOnClickListener(this);
		pop.showAsDropDown(imgAboutSetting);
	}
	/* 回到列表顶部并重新读取 */
	@Subscribe
	public void onEventMainThread(EventSelect event) {
		// An EventSelect from elsewhere scrolls to the top and reloads page 1, with isRefresh
		// replacing the rows and no loading ball.
		lvHome.setSelection(0);
		mPageIndex=1;
		isRefresh=true;
		getHomeDataList(true);
	}

	@Override
	public void onRefresh(String refreshCommand) {
	}
	/**
	 * Imitates an endless carousel: with two or more banners it reports 999999 pages and maps each
	 * position back with position modulo size; with one banner it reports one page, with none
	 * zero. Example: 3 banners and position 151 give 151 % 3 = 1, the second banner's image.
	 */
	class BannerAdapter extends FragmentPagerAdapter {
		public BannerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			int size = homeBannerEntity.size();
			if (size == 1)
				position = 0;
			// Each position gets a new fragment that receives only the image URL.
			FragmentEventBannerNew eventBannerFragment = new FragmentEventBannerNew();
			eventBannerFragment.setImgPath(homeBannerEntity.get(position % size).getImageUrl());
			return eventBannerFragment;
		}
		@Override
		public int getCount() {
			return homeBannerEntity.size() > 1 ? 999999 : homeBannerEntity.size();
		}
	}
	/**
	 * Holds a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public static class HomeListViewHolder {
		TextView eventName;
		TextView tvDiscreption;
		TextView tvTime;
		ImageView imgTopDeliver;
		ImageView imgEventPoster;
	}
	
	/**
	 * Renders homeEntityList rows; getItem returns the position and every id is 0, so callers read
	 * data straight from homeEntityList, as the item click handler does.
	 */
	class EventListAdapter extends BaseAdapter {
		HomeListViewHolder holder;
		@Override
		public int getCount() {
			return homeEntityList.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new HomeListViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_event_main, null);
				holder.eventName = (TextView) convertView
						.findViewById(R.id.tvEventName);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				holder.tvDiscreption = (TextView) convertView
						.findViewById(R.id.tvDiscreption);
				holder.imgTopDeliver = (ImageView) convertView
						.findViewById(R.id.imgTopDeliver);
				holder.imgEventPoster = (ImageView) convertView
						.findViewById(R.id.imgEventPoster);
				convertView.setTag(holder);
			} else {
				holder = (HomeListViewHolder) convertView.getTag();
			}
			holder.eventName.setText(homeEntityList.get(position).getTitle());
			// Only the first row shows the top decoration; the else branch is needed because a
			// recycled view may carry the other state.
			if (position != 0) {
				holder.imgTopDeliver.setVisibility(View.GONE);
			} else {
				holder.imgTopDeliver.setVisibility(View.VISIBLE);
			}
			holder.tvDiscreption
					.setText(homeEntityList.get(position).getContent());
			
			// The row time is the item's createdAt formatted by DataUtils.
			holder.tvTime
					.setText(DataUtils.formatDate(homeEntityList
							.get(position).getCreatedAt()));
			
			// Poster images load through the application's shared loader with its event display
			// options.
			QhhApplication.imageLoader.displayImage(homeEntityList.get(position).getAppImage(),
					holder.imgEventPoster,QhhApplication.optionsEvent);
			
			return convertView;
		}
	}

}
