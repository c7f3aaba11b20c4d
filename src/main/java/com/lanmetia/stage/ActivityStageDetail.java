/*
 * Shows the detail screen for one stage: a zoomable list whose content switches between three
 * tabs, the course pictures, the news, photo and video items, and the result rankings. On
 * creation, the course id from the launching intent drives three requests through QhhClient. Their
 * listeners fill shared fields: entityDetail and imgList, the three media lists, and nine ranking
 * lists plus the paired tab-label lists. Each success, or a failure before any success, bumps
 * stateProgress, and the third bump installs the single main adapter. Tab taps set showFlag and
 * refresh that adapter, whose rows hold nested adapters and open other screens or a share popup.
 */
package com.lanmetia.stage;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.EntityStageDetial;
import com.lanmetia.entity.EntityStageInfo;
import com.lanmetia.entity.ScoreAllEntity;
import com.lanmetia.entity.ScoreAsiasBestPersonalRank;
import com.lanmetia.entity.ScoreAsiasBestTeamRank;
import com.lanmetia.entity.ScoreSprintRank;
import com.lanmetia.entity.ScoreStagePersonalRank;
import com.lanmetia.entity.ScoreStageTeamRank;
import com.lanmetia.entity.ScoreTotalAsiasBestTeamRank;
import com.lanmetia.entity.ScoreTotalClimbingRank;
import com.lanmetia.entity.ScoreTotalPersonalRank;
import com.lanmetia.entity.ScoreTotalTeamRank;
import com.lanmetia.image.ActivityPhotoShow;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.score.ActivityScoreDetail;
import com.lanmetia.team.ActivityDriverDetail;
import com.lanmetia.team.ActivityTeamDetail;
import com.lanmetia.uimodle.ModelActivity;
import com.lanmetia.utils.DataUtils;
import com.lanmetia.utils.MatrixPxDipUtil;
import com.lanmetia.utils.ShowShare;
import com.lanmetia.utils.YetuUtils;
import com.lanmetia.views.InnerListView;
import com.lanmetia.views.PullToZoomListView;
import com.lanmetia.views.SelectPopWindows;
import com.lanmetia.waterfall.SampleActivity;
import com.web.WebActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityStageDetail extends ModelActivity implements OnClickListener,
		OnCheckedChangeListener, OnScrollListener {

	/**
	 * Hosts the content of every tab as list rows. Its scroll events drive the switching between
	 * the two title bars in onScroll.
	 */
	private PullToZoomListView customScrollView;
	/**
	 * Set from the "course_id" intent extra in initData and sent with all three requests and with
	 * the score-detail intent. Because it is static, every instance of this activity shares the
	 * one value, and the last one created wins.
	 */
	public static String course_id;
	/**
	 * Two copies of the same tab bar. onScroll compares the on-screen position of llTitleWrap2
	 * with where llTitleWrap1 sits and keeps exactly one of them visible.
	 */
	private LinearLayout llTitleWrap1, llTitleWrap2;
	private ShowShare showShare;
	private ImageLoader imageLoader;
	private RelativeLayout rlHomePage, rlMoving, rlGallery, rlHomePage2,
			rlMoving2, rlGallery2;
	/**
	 * Parallel lists indexed 0 home, 1 gallery, 2 moving. tabSelected walks all four with the same
	 * index, so the order of the add calls in initTab must match the tab numbers used in onClick.
	 */
	private ArrayList<TextView> tabTitle, tabDeliver, tabTitle2, tabDeliver2;
	private ImageView ivBgImage;
	private TextView tvMoving, tvHomePage, tvGallery, tvHomePageDeliver,
			tvMovingDeliver, tvGalleryDeliver, tvMoving2, tvHomePage2,
			tvGallery2, tvHomePageDeliver2, tvMovingDeliver2,
			tvGalleryDeliver2, tvStageNum, tvStageName, tvDistance,
			textView1, tvReloading;
	/**
	 * One popup object is reused by every share button in the photo and video rows. Each tap
	 * rebuilds its content with a handler bound to the tapped row.
	 */
	private SelectPopWindows mPopWindows;
	/**
	 * ballView is the loading indicator: getStageDetail shows it, and notifyStateProgressChange
	 * hides it once all three requests are counted. The other two panels are the network-error
	 * view with its reload button and the empty-content view.
	 */
	private RelativeLayout ballView, rlNetErrorContent, rlNothingContent;
	/**
	 * Created only in notifyStateProgressChange, so it stays null until all three requests have
	 * been counted. onClick checks for null before refreshing it.
	 */
	private CustomAdapter mAdapter;

	/**
	 * Filled in step by allScoreListen. tabTitleCh holds the label shown for a score category and
	 * tabTitles holds its numeric tag "0" to "8", so index i in both lists always refers to the
	 * same category row.
	 */
	private ArrayList<String> tabTitleCh;
	private ArrayList<String> tabTitles;

	int indexTab = 0;
	// 0:赛段概览 1:赛段资讯 2:赛段成绩
	private int showFlag = 0;

	/**
	 * Counts finished requests for the current load round. The reload handler resets it to 0
	 * before reissuing the requests.
	 */
	AtomicInteger stateProgress = new AtomicInteger(0);
	/**
	 * Makes sure the adapter is created only once per load round, even if the counter later passes
	 * 3.
	 */
	public boolean hasSend = false;

	private Context context;

	// 赛段概览
	private EntityStageDetial entityDetail;
	/**
	 * Course pictures taken from the detail response. Their count sets the number of rows on tab
	 * 0, with one placeholder row when the list is empty.
	 */
	private ArrayList<EntityStageDetial.CourseImg> imgList;

	// 赛段资讯
	private ArrayList<EntityStageInfo.EntityNews> newsList;
	/**
	 * This list and the news and video lists are replaced wholesale by the info listener. The
	 * adapters read these fields at call time, so they pick up the new lists without being
	 * recreated.
	 */
	private ArrayList<EntityStageInfo.EntityPhotos> photosList;
	private ArrayList<EntityStageInfo.EntityVideos> videosList;
	/**
	 * Created once in initData and attached to the inner lists of the single tab-1 row whenever
	 * that row is bound.
	 */
	private NewsAdapter newsAdapter;
	private PhotosAdapter photosAdapter;
	private VideosAdapter videosAdapter;

	// 获取大图
	private ArrayList<String> imageUrlList;

	// 赛段成绩
	private int scoreCount = 0;
	/**
	 * The whole score payload parsed by Gson. The nine lists below are pulled out of it, one per
	 * category tag.
	 */
	private ScoreAllEntity scoreAllEntity;
	/**
	 * The nine ranking lists, in tag order "0" to "8". The same order is used by ScoreAdapter's
	 * getCount, getView and click checks.
	 */
	private ArrayList<ScoreStagePersonalRank> scoreStagePersonalRankList;
	private ArrayList<ScoreTotalPersonalRank> scoreTotalPersonalRankList;
	private ArrayList<ScoreSprintRank> scoreSprintRankList;
	private ArrayList<ScoreTotalClimbingRank> scoreTotalClimbingRankList;
	private ArrayList<ScoreStageTeamRank> scoreStageTeamRankList;
	private ArrayList<ScoreTotalTeamRank> scoreTotalTeamRankList;
	private ArrayList<ScoreAsiasBestPersonalRank> scoreAsiasBestPersonalRankList;
	private ArrayList<ScoreAsiasBestTeamRank> scoreAsiasBestTeamRankList;
	private ArrayList<ScoreTotalAsiasBestTeamRank> scoreTotalAsiasBestTeamRankList;

	// 适配
	int fullHeight = 0;

	/**
	 * The call order matters. initView must run first because initData touches rlNetErrorContent
	 * and ballView, and initTab collects the tab text views that initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stage_detail);
		initView();
		initData();
		initTab();
	}

	/**
	 * Binds the views, attaches the click and scroll listeners, and sets the fixed layout values
	 * that the adapters read later. It also starts the context field, which every other method
	 * here uses.
	 */
	private void initView() {
		context = this;
		imageLoader = ImageLoader.getInstance();
		textView1=(TextView)findViewById(R.id.textView1);
		textView1.setVisibility(View.GONE);
		setCenterTitle(View.VISIBLE, getString(R.string.str_stage_detail));

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Height given to the "nothing to show" placeholders so that they fill the screen below
		// the title. For example, a 1920 px display with dip2px returning 240 gives fullHeight
		// 1680.
		fullHeight = wm.getDefaultDisplay().getHeight()
				- MatrixPxDipUtil.dip2px(context, 80);

		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);

		rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
		tvReloading = (TextView) findViewById(R.id.tvReloading);
		// Reload handler. It hides the error panel, waits 100 ms, and checks the network again. If
		// the network is still down, the panel comes back. Otherwise it clears the three done
		// flags, hasSend and the counter, so the next three completions rebuild the adapter, and
		// then reissues every request.
		tvReloading.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!YetuUtils.networkAvailable()) {
							rlNetErrorContent.setVisibility(View.VISIBLE);
						} else {
							getDetail = false;
							getInfo = false;
							getScore = false;
							hasSend = false;
							stateProgress.set(0);
							getStageDetail();
							getStageInfo();
							getAllScore();
						}
					}
				}, 100);
			}
		});
		// The loader starts hidden. Only getStageDetail shows it, once a request actually starts.
		ballView = (RelativeLayout) findViewById(R.id.rlLoading);
		ballView.setVisibility(View.GONE);

		// views for 2 titles
		llTitleWrap1 = (LinearLayout) findViewById(R.id.llTitleWrap1);
		// The pinned bar starts hidden. The first onScroll call decides which bar shows.
		llTitleWrap1.setVisibility(View.INVISIBLE);
		llTitleWrap2 = (LinearLayout) findViewById(R.id.llTitleWrap2);

		// Pull-to-zoom is turned on, and this activity receives the list's scroll callbacks.
		customScrollView = (PullToZoomListView) findViewById(R.id.scrHomepage);
		customScrollView.setOnScrollListener(this);
		customScrollView.setZoomable(true);
		
		rlHomePage = (RelativeLayout) findViewById(R.id.rlHomePage);
		rlMoving = (RelativeLayout) findViewById(R.id.rlMoving);
		rlGallery = (RelativeLayout) findViewById(R.id.rlGallery);
		tvMoving = (TextView) findViewById(R.id.tvMoving);
		tvHomePage = (TextView) findViewById(R.id.tvHomePage);
		tvGallery = (TextView) findViewById(R.id.tvGallery);
		rlHomePage.setOnClickListener(this);
		rlMoving.setOnClickListener(this);
		rlGallery.setOnClickListener(this);
		tvHomePage.setOnClickListener(this);
		tvMoving.setOnClickListener(this);
		tvGallery.setOnClickListener(this);
		tvHomePageDeliver = (TextView) findViewById(R.id.tvHomePageDeliver);
		tvMovingDeliver = (TextView) findViewById(R.id.tvMovingDeliver);
		tvGalleryDeliver = (TextView) findViewById(R.id.tvGalleryDeliver);
		rlHomePage2 = (RelativeLayout) findViewById(R.id.rlHomePage2);
		rlMoving2 = (RelativeLayout) findViewById(R.id.rlMoving2);
		rlGallery2 = (RelativeLayout) findViewById(R.id.rlGallery2);
		tvMoving2 = (TextView) findViewById(R.id.tvMoving2);
		tvHomePage2 = (TextView) findViewById(R.id.tvHomePage2);
		tvGallery2 = (TextView) findViewById(R.id.tvGallery2);
		rlHomePage2.setOnClickListener(this);
		rlMoving2.setOnClickListener(this);
		rlGallery2.setOnClickListener(this);
		tvHomePage2.setOnClickListener(this);
		tvMoving2.setOnClickListener(this);
		tvGallery2.setOnClickListener(this);
		tvHomePageDeliver2 = (TextView) findViewById(R.id.tvHomePageDeliver2);
		tvMovingDeliver2 = (TextView) findViewById(R.id.tvMovingDeliver2);
		tvGalleryDeliver2 = (TextView) findViewById(R.id.tvGalleryDeliver2);
		ivBgImage = (ImageView) findViewById(R.id.ivBgImage);
		// Fills the background with a bundled image, decoded at reduced colour depth by readBmp.
		readBmp(ivBgImage, R.drawable.bg_default_big);
		tvStageNum = (TextView) findViewById(R.id.tvStageNum);
		tvStageName = (TextView) findViewById(R.id.tvStageName);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
	}

	/**
	 * Decodes a raw resource into the image view using RGB_565, which takes 2 bytes per pixel
	 * instead of the 4 of ARGB_8888. A 1080 by 720 image then needs about 1.5 MB rather than 3 MB.
	 * The stream is closed right after decoding. A close failure is only logged, and the bitmap is
	 * still set.
	 */
	private void readBmp(ImageView iv, int rid) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(rid);
		Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		iv.setImageBitmap(bmp);
	}

	/**
	 * Called once per finished request. The synchronized block on the activity keeps the
	 * test-and-set of hasSend together with the increment. Only the call that brings the count to
	 * exactly 3 while hasSend is false hides the loader and installs a fresh CustomAdapter. For
	 * example, detail success makes 1, info failure 2, and score success 3, which builds the list.
	 */
	private void notifyStateProgressChange() {

		synchronized (this) {
			if (stateProgress.addAndGet(1) == 3 && !hasSend) {
				ballView.setVisibility(View.GONE);
				hasSend = true;
				mAdapter = new CustomAdapter();
				customScrollView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads the course id, then starts empty lists, adapters and entities, so the adapters and
	 * listeners find non-null collections before any response arrives. After that it starts the
	 * requests.
	 */
	private void initData() {
		course_id = getIntent().getStringExtra("course_id");
		mPopWindows = new SelectPopWindows();
		showShare = new ShowShare();

		entityDetail = new EntityStageDetial();
		imgList = new ArrayList<EntityStageDetial.CourseImg>();

		newsList = new ArrayList<EntityStageInfo.EntityNews>();
		photosList = new ArrayList<EntityStageInfo.EntityPhotos>();
		videosList = new ArrayList<EntityStageInfo.EntityVideos>();

		newsAdapter = new NewsAdapter();
		photosAdapter = new PhotosAdapter();
		videosAdapter = new VideosAdapter();

		imageUrlList = new ArrayList<String>();

		scoreAllEntity = new ScoreAllEntity();
		scoreStagePersonalRankList = new ArrayList<ScoreStagePersonalRank>();
		scoreTotalTeamRankList = new ArrayList<ScoreTotalTeamRank>();
		scoreTotalPersonalRankList = new ArrayList<ScoreTotalPersonalRank>();
		scoreSprintRankList = new ArrayList<ScoreSprintRank>();
		scoreTotalClimbingRankList = new ArrayList<ScoreTotalClimbingRank>();
		scoreStageTeamRankList = new ArrayList<ScoreStageTeamRank>();
		scoreAsiasBestPersonalRankList = new ArrayList<ScoreAsiasBestPersonalRank>();
		scoreAsiasBestTeamRankList = new ArrayList<ScoreAsiasBestTeamRank>();
		scoreTotalAsiasBestTeamRankList = new ArrayList<ScoreTotalAsiasBestTeamRank>();

		tabTitles = new ArrayList<String>();
		tabTitleCh = new ArrayList<String>();

		// The requests go out only when the network is reported available. Otherwise the error
		// panel is shown and its reload button starts the requests later.
		if (YetuUtils.networkAvailable()) {
			getStageDetail();
			getStageInfo();
			getAllScore();
		} else {
			rlNetErrorContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Collects both tab bars into index-aligned lists, titles and underlines alike, and then
	 * highlights tab 0. The order home, gallery, moving fixes the meaning of the indices 0, 1 and
	 * 2.
	 */
	private void initTab() {
		tabTitle = new ArrayList<TextView>();
		tabTitle.add(tvHomePage);
		tabTitle.add(tvGallery);
		tabTitle.add(tvMoving);
		for (int i = 0; i < tabTitle.size(); i++) {
			tabTitle.get(i).setOnClickListener(this);
		}

		tabDeliver = new ArrayList<TextView>();
		tabDeliver.add(tvHomePageDeliver);
		tabDeliver.add(tvGalleryDeliver);
		tabDeliver.add(tvMovingDeliver);

		tabTitle2 = new ArrayList<TextView>();
		tabTitle2.add(tvHomePage2);
		tabTitle2.add(tvGallery2);
		tabTitle2.add(tvMoving2);
		for (int i = 0; i < tabTitle2.size(); i++) {
			tabTitle2.get(i).setOnClickListener(this);
		}

		tabDeliver2 = new ArrayList<TextView>();
		tabDeliver2.add(tvHomePageDeliver2);
		tabDeliver2.add(tvGalleryDeliver2);
		tabDeliver2.add(tvMovingDeliver2);
		tabSelected(0);
	}

	/**
	 * Colours the selected title green and the others gray, and shows only the selected underline;
	 * the others become INVISIBLE, so they keep their layout space. Both bars are updated, so
	 * whichever bar onScroll reveals shows the same selection.
	 */
	public void tabSelected(int selected) {
		for (int i = 0; i < tabTitle.size(); i++) {
			if (i == selected) {
				tabTitle.get(i).setTextColor(
						getResources().getColor(R.color.green_204976));
			} else {
				tabTitle.get(i).setTextColor(
						getResources().getColor(R.color.gray_999999));
			}
		}
		for (int i = 0; i < tabDeliver.size(); i++) {
			if (i == selected) {
				tabDeliver.get(i).setVisibility(View.VISIBLE);
			} else {
				tabDeliver.get(i).setVisibility(View.INVISIBLE);
			}
		}
		for (int i = 0; i < tabTitle2.size(); i++) {
			if (i == selected) {
				tabTitle2.get(i).setTextColor(
						getResources().getColor(R.color.green_204976));
			} else {
				tabTitle2.get(i).setTextColor(
						getResources().getColor(R.color.gray_999999));
			}
		}
		for (int i = 0; i < tabDeliver2.size(); i++) {
			if (i == selected) {
				tabDeliver2.get(i).setVisibility(View.VISIBLE);
			} else {
				tabDeliver2.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The container and the text of each tab, in both bars, all map to the same tab. showFlag is
	 * set before the refresh so that getCount and getView build rows for the new tab. Before the
	 * adapter exists, only the highlight changes, and the adapter reads showFlag when it is
	 * created.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlHomePage:
		case R.id.tvHomePage:
		case R.id.rlHomePage2:
		case R.id.tvHomePage2:
			tabSelected(0);
			showFlag = 0;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.rlGallery:
		case R.id.tvGallery:
		case R.id.rlGallery2:
		case R.id.tvGallery2:
			tabSelected(1);
			showFlag = 1;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.rlMoving:
		case R.id.tvMoving:
		case R.id.rlMoving2:
		case R.id.tvMoving2:
			tabSelected(2);
			showFlag = 2;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Present to satisfy the listener interface; it does nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	/**
	 * Chooses which title bar to show. It reads the on-screen y of llTitleWrap2 and of the list,
	 * reusing one location array that each call overwrites. llTitleWrap2 is kept while it sits
	 * below the pinned bar's position and the list is still at its first row; otherwise the pinned
	 * llTitleWrap1 is shown.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int[] location = new int[2];
		ivBgImage.getLocationOnScreen(location);
		int y1 = location[1];// 获取在整个屏幕内的绝对坐标
		int bg_h = ivBgImage.getHeight();

		llTitleWrap2.getLocationOnScreen(location);
		int y2 = location[1];

		customScrollView.getLocationOnScreen(location);
		int customScrollViewY = location[1];

		int cussentFirst = customScrollView.getFirstVisiblePosition();
		// Example: the list at screen y 200 with llTitleWrap1.getTop() of 0 gives a threshold of
		// 200. llTitleWrap2 at y 350 gives 150 > 0, so it stays visible. Once it scrolls to y 180,
		// the result is -20 and the pinned bar takes over.
		if (y2 - (llTitleWrap1.getTop() + customScrollViewY) > 0
				&& cussentFirst <= 0) {
			llTitleWrap1.setVisibility(View.INVISIBLE);
			llTitleWrap2.setVisibility(View.VISIBLE);
		} else {
			llTitleWrap1.setVisibility(View.VISIBLE);
			llTitleWrap2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Present to satisfy the listener interface; it does nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// 赛段概览
	private boolean getDetail = false;
	/**
	 * Handles the stage-detail response. getDetail records a success, so a later onFailure for the
	 * same round does not count a second time.
	 */
	BasicHttpListener getDetailListener = new BasicHttpListener() {
		private JSONObject data;

		@Override
		public void onSuccess(JSONObject response) {
			try {
				// The detail comes as the first element of the "data" array. A missing key or a
				// wrong type sends the request to onFailure with a parse-error message, which
				// still counts because getDetail is still false.
				data = (JSONObject) response.getJSONArray("data").get(0);
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			}

			entityDetail = new Gson().fromJson(
					data.toString(),
					new TypeToken<EntityStageDetial>() {
					}.getType());

			// setDetail runs before the count, so imgList is already filled if this completion is
			// the one that creates the adapter.
			setDetail();
			notifyStateProgressChange();
			getDetail = true;
		}

		@Override
		public void onFailure(int errorType, String msg) {
			// A failure counts toward the three completions only if this request has not already
			// succeeded. The screen therefore still finishes loading and shows placeholders. The
			// message is shown as a toast in every case.
			if (!getDetail) {
				notifyStateProgressChange();
			}
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Shows the loader and then requests the detail for course_id. Only this request shows the
	 * loader; the count of all three hides it.
	 */
	private void getStageDetail() {
		ballView.setVisibility(View.VISIBLE);
		Map<Object, Object> param = new HashMap<Object, Object>();
		param.put("course_id", course_id);

		QhhClient myClient = new QhhClient();
		myClient.getStageDetail(getDetailListener, param);
	}

	/**
	 * Copies the stage number, name and distance into the header and replaces imgList with the
	 * entity's course images, which tab 0 lists.
	 */
	private void setDetail() {
		tvStageNum.setText(entityDetail.getCourseNum());
		tvStageName.setText(entityDetail.getCourseName());
		tvDistance.setText(entityDetail.getCourseDistance());

		imgList = entityDetail.getCourseImg();
	}

	// 赛段资讯
	private boolean getInfo = false;
	/**
	 * Handles the stage-info response. Here "data" is a single object holding the news, photos and
	 * videos. getInfo plays the same role as getDetail.
	 */
	BasicHttpListener getInfoListener = new BasicHttpListener() {
		private JSONObject data;

		@Override
		public void onSuccess(JSONObject response) {
			try {
				data = response.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			}

			EntityStageInfo mEntityStageInfo = new Gson().fromJson(
					data.toString(),
					new TypeToken<EntityStageInfo>() {
					}.getType());

			// The three fields are replaced with the entity's lists. The adapters read them at
			// bind time.
			newsList = mEntityStageInfo.getNews();
			photosList = mEntityStageInfo.getPhotos();
			videosList = mEntityStageInfo.getVideos();
			notifyStateProgressChange();
			getInfo = true;
		}

		@Override
		public void onFailure(int errorType, String msg) {
			if (!getInfo) {
				notifyStateProgressChange();
			}
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Requests the news, photos and videos for course_id. It does not touch the loader.
	 */
	private void getStageInfo() {
		Map<Object, Object> param = new HashMap<Object, Object>();
		param.put("course_id", course_id);

		QhhClient myClient = new QhhClient();
		myClient.getStageInfo(getInfoListener, param);
	}

	// 赛段成绩

	private boolean getScore = false;
	/**
	 * Handles the score response. "data" is read as a raw string and parsed by Gson into
	 * ScoreAllEntity. getScore plays the same role as getDetail.
	 */
	BasicHttpListener allScoreListen = new BasicHttpListener() {

		String data = null;

		@Override
		public void onSuccess(JSONObject response) {
			try {
				data = response.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			}

			scoreAllEntity = new Gson().fromJson(data,
					ScoreAllEntity.class);

			scoreStagePersonalRankList = scoreAllEntity.getSocre();

			scoreTotalPersonalRankList = scoreAllEntity.getScoreTotal();

			scoreTotalTeamRankList = scoreAllEntity.getScoreTeamTotal();

			scoreSprintRankList = scoreAllEntity.getScoreSprint();

			scoreTotalClimbingRankList = scoreAllEntity.getScoreUphill();

			scoreStageTeamRankList = scoreAllEntity.getScoreTeam();

			scoreAsiasBestPersonalRankList = scoreAllEntity.getScoreAsia();

			scoreAsiasBestTeamRankList = scoreAllEntity.getScoreAsiaTeam();

			scoreTotalAsiasBestTeamRankList = scoreAllEntity
					.getScoreAsiaTeamTotal();

			// Appends a category only when its list has entries. The label and the tag are always
			// added together and in tag order, so the lists stay aligned. Example: if only the
			// stage personal and sprint lists are non-empty, tabTitles becomes ["0","2"], tab 2
			// has two rows, and row 1 uses tag "2".
			if (scoreStagePersonalRankList.size() > 0) {
				tabTitleCh.add("赛段个人成绩 ");
				tabTitles.add("0");
			}
			if (scoreTotalPersonalRankList.size() > 0) {
				tabTitleCh.add("累计个人成绩 ");
				tabTitles.add("1");
			}
			if (scoreSprintRankList.size() > 0) {
				tabTitleCh.add("累计冲刺排名 ");
				tabTitles.add("2");
			}
			if (scoreTotalClimbingRankList.size() > 0) {
				tabTitleCh.add("累计爬坡排名 ");
				tabTitles.add("3");
			}
			if (scoreStageTeamRankList.size() > 0) {
				tabTitleCh.add("赛段团体成绩 ");
				tabTitles.add("4");
			}
			if (scoreTotalTeamRankList.size() > 0) {
				tabTitleCh.add("累计团体成绩 ");
				tabTitles.add("5");
			}
			if (scoreAsiasBestPersonalRankList.size() > 0) {
				tabTitleCh.add("亚洲最佳个人成绩");
				tabTitles.add("6");
			}
			if (scoreAsiasBestTeamRankList.size() > 0) {
				tabTitleCh.add("亚洲最佳团体成绩");
				tabTitles.add("7");
			}
			if (scoreTotalAsiasBestTeamRankList.size() > 0) {
				tabTitleCh.add("亚洲最佳累计团体成绩");
				tabTitles.add("8");
			}
			// The categories are built before the count, so tab 2 has its rows when this
			// completion creates the adapter.
			notifyStateProgressChange();
			getScore = true;
		}

		@Override
		public void onFailure(int errorType, String msg) {
			if (!getScore) {
				notifyStateProgressChange();
			}
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Requests all rankings for course_id, sending a "limit" of "3" with the request.
	 */
	private void getAllScore() {
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("course_id", course_id);
		param.put("limit", "3");

		QhhClient myClient = new QhhClient();
		myClient.getStageAllRank(allScoreListen, param);
	}

	/**
	 * The single adapter behind the main list. showFlag decides both the row count and the kind of
	 * row that getView builds. It reads the activity's fields at call time, so one
	 * notifyDataSetChanged after a tab change rebuilds everything.
	 */
	private class CustomAdapter extends BaseAdapter {

		InfoHolder infoHolder;
		ScoreHolder scoreHolder;
		IntroduceHolder introHolder;
		EntityStageDetial.CourseImg entityImg;

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			return showFlag;
		}

		/**
		 * Tab 0 has one row per course image, or one placeholder row when there are none. Tab 1
		 * always has one row, which holds the three inner lists. Tab 2 has one row per score
		 * category, or one placeholder. Example: 4 images gives 4 rows on tab 0, and 0 categories
		 * gives 1 row on tab 2.
		 */
		@Override
		public int getCount() {
			if (showFlag == 0) {
				return imgList.size() == 0 ? 1 : imgList.size();
			} else {
				return showFlag == 1 ? 1
						: tabTitles.size() == 0 ? 1 : tabTitles.size();
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Fresh holders are made on every call. When a view is recycled, the one for the
			// current tab is replaced by the holder stored in the view's tag.
			introHolder = new IntroduceHolder();
			infoHolder = new InfoHolder();
			scoreHolder = new ScoreHolder();

			// 全部为无数据显示
			if (showFlag == 0) {
				// With no images, a newly inflated placeholder at fullHeight tells the user there
				// is no stage info. It is returned at once, without using convertView.
				if (imgList.size() == 0) {
					LayoutInflater inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(
							R.layout.layout_nothing_toshow, null);
					RelativeLayout rlNothingContent = (RelativeLayout) convertView
							.findViewById(R.id.rlNothingContent);
					rlNothingContent.setVisibility(View.VISIBLE);
					rlNothingContent.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, fullHeight));

					TextView tvNothingNotice = (TextView) convertView
							.findViewById(R.id.tvNothingNotice);
					tvNothingNotice
							.setText(getString(R.string.str_no_stage_info_new));
					return convertView;
				} else {

					// Inflates the picture row and caches its views in the tag on first use. A
					// recycled row reuses the cached views instead.
					if (convertView == null) {
						LayoutInflater inflate = LayoutInflater.from(context);
						convertView = inflate.inflate(
								R.layout.item_stage_introduce, null);
						introHolder.tvContent = (TextView) convertView
								.findViewById(R.id.tvContent);
						introHolder.rlContent = (RelativeLayout) convertView
								.findViewById(R.id.rlContent);
						introHolder.ivContent = (ImageView) convertView
								.findViewById(R.id.ivContent);
						convertView.setTag(introHolder);
					} else {
						introHolder = (IntroduceHolder) convertView.getTag();
					}

					entityImg = imgList.get(position);
					introHolder.tvContent.setText(entityImg.getTitle());
					// Tapping the picture opens the photo viewer with a one-item list.
					// imageUrlList is cleared first so that only the tapped image is passed, at
					// number 1 of 1. position is final so the listener keeps the row's own index.
					introHolder.ivContent
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									imageUrlList.clear();
									imageUrlList
											.add(imgList.get(position).getImg());

									Intent intent = new Intent(context,
											ActivityPhotoShow.class);
									intent.putExtra("from", "stage");
									intent.putExtra("currentNum", 1);
									intent.putExtra("totalNum", 1);
									intent.putStringArrayListExtra("list",
											imageUrlList);
									startActivity(intent);
								}
							});

					imageLoader.displayImage(entityImg.getImg(),
							introHolder.ivContent,
							QhhApplication.optionsEvent);
				}
			} else if (showFlag == 1) {
				// The placeholder appears only when all three media lists are empty. If any one
				// has items, the row with the inner lists is built.
				if (newsList.size() == 0 && photosList.size() == 0
						&& videosList.size() == 0) {
					LayoutInflater inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(
							R.layout.layout_nothing_toshow, null);
					RelativeLayout rlNothingContent = (RelativeLayout) convertView
							.findViewById(R.id.rlNothingContent);
					rlNothingContent.setVisibility(View.VISIBLE);
					rlNothingContent.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, fullHeight));

					TextView tvNothingNotice = (TextView) convertView
							.findViewById(R.id.tvNothingNotice);
					tvNothingNotice
							.setText(getString(R.string.str_no_stage_news_new));
					return convertView;
				} else {

					// Tab 1's single row holds three inner lists. Their item listeners are
					// attached only when the row is inflated.
					if (convertView == null) {
						LayoutInflater inflate = LayoutInflater.from(context);
						convertView = inflate.inflate(R.layout.item_stage_info,
								null);
						infoHolder.lvNews = (InnerListView) convertView
								.findViewById(R.id.lvNews);
						infoHolder.lvPhotos = (InnerListView) convertView
								.findViewById(R.id.lvPhotos);
						infoHolder.lvVideos = (InnerListView) convertView
								.findViewById(R.id.lvVideos);

						// Taps on photo items do nothing here; the photo rows handle their own
						// clicks inside PhotosAdapter.
						infoHolder.lvPhotos
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
									}
								});

						// A news tap opens the web screen with the item's title, url, share url,
						// content and image. The values are read from newsList when the tap
						// happens, not when the row was bound.
						infoHolder.lvNews
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Intent intent = new Intent(context,
												WebActivity.class);
										intent.putExtra("title",
												newsList.get(position)
														.getTitle());
										intent.putExtra("url", newsList.get(
												position).getUrl());
										intent.putExtra("shareUrl", newsList
												.get(position).getShareUrl());
										intent.putExtra(
												"content",
												newsList.get(position)
														.getContent());
										intent.putExtra(
												"img",
												newsList.get(position)
														.getAppImage());
										startActivity(intent);
									}
								});
						convertView.setTag(infoHolder);
					} else {
						infoHolder = (InfoHolder) convertView.getTag();
					}

					// Each inner list is hidden when its data is empty; otherwise it gets its
					// adapter and a refresh. Setting the adapter on every bind makes the list read
					// the current field values.
					if (newsList.size() == 0) {
						infoHolder.lvNews.setVisibility(View.GONE);
					} else {
						infoHolder.lvNews.setVisibility(View.VISIBLE);
						infoHolder.lvNews.setAdapter(newsAdapter);
						newsAdapter.notifyDataSetChanged();
					}
					if (photosList.size() == 0) {
						infoHolder.lvPhotos.setVisibility(View.GONE);
					} else {
						infoHolder.lvPhotos.setVisibility(View.VISIBLE);
						infoHolder.lvPhotos.setAdapter(photosAdapter);
						photosAdapter.notifyDataSetChanged();
					}
					if (videosList.size() == 0) {
						infoHolder.lvVideos.setVisibility(View.GONE);
					} else {
						infoHolder.lvVideos.setVisibility(View.VISIBLE);
						infoHolder.lvVideos.setAdapter(videosAdapter);
						videosAdapter.notifyDataSetChanged();
					}
				}
			} else if (showFlag == 2) {
				// No score category arrived, so one full-height placeholder saying there are no
				// scores is shown instead.
				if (tabTitleCh.size() == 0 || tabTitles.size() == 0) {
					LayoutInflater inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(
							R.layout.layout_nothing_toshow, null);
					RelativeLayout rlNothingContent = (RelativeLayout) convertView
							.findViewById(R.id.rlNothingContent);
					rlNothingContent.setVisibility(View.VISIBLE);
					rlNothingContent.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, fullHeight));

					TextView tvNothingNotice = (TextView) convertView
							.findViewById(R.id.tvNothingNotice);
					tvNothingNotice
							.setText(getString(R.string.str_no_stage_score_new));

					return convertView;
				} else {

					// Inflates the category row and caches the label, the inner list and the
					// "more" link in the tag on first use.
					if (convertView == null) {
						LayoutInflater inflate = LayoutInflater.from(context);
						convertView = inflate.inflate(
								R.layout.item_stage_score_new, null);
						scoreHolder.lvStagePersonalRankRight = (ListView) convertView
								.findViewById(R.id.lvStagePersonalRankRight);
						scoreHolder.tvStagePersonalRank = (TextView) convertView
								.findViewById(R.id.tvStagePersonalRank);
						scoreHolder.tvMoreAll = (TextView) convertView
								.findViewById(R.id.tvMoreAll);
						convertView.setTag(scoreHolder);
					} else {
						scoreHolder = (ScoreHolder) convertView.getTag();
					}

					// "More" opens the score-detail screen for this row's category. It passes the
					// course id, the category label and the tag taken from the same index of the
					// paired lists.
					scoreHolder.tvMoreAll
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											ActivityScoreDetail.class);
									intent.putExtra("courseId", course_id);
									intent.putExtra("titleCh",
											tabTitleCh.get(position));
									intent.putExtra("type",
											tabTitles.get(position));
									startActivity(intent);
								}
							});
					// The holder's touch listener recolours the link while it is pressed. It
					// returns false, so the click listener above still fires.
					scoreHolder.tvMoreAll.setOnTouchListener(scoreHolder.touch);

					// Returning true consumes the touches that reach the inner list's own
					// handling, so the short ranking does not scroll inside the outer list.
					scoreHolder.lvStagePersonalRankRight
							.setOnTouchListener(new OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									// 禁止上下滚动
								    return true;
								}
							});

					// Sets the category label and attaches a new ScoreAdapter for this row's tag
					// on each bind, so a recycled row shows the right category.
					if (tabTitles.size() > 0 && tabTitleCh.size() > 0) {
						scoreHolder.tvStagePersonalRank.setText(tabTitleCh
								.get(position));
						scoreHolder.lvStagePersonalRankRight
								.setAdapter(new ScoreAdapter(tabTitles
										.get(position)));
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Trims the text, writes it to the system clipboard, and confirms with a toast. The share
	 * popups use it to copy a share url.
	 */
	@SuppressLint("NewApi")
	private void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
		Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Caches the views of a course-picture row, stored as the row's tag so that recycled rows skip
	 * the findViewById lookups.
	 */
	private class IntroduceHolder {
		private RelativeLayout rlContent;
		private TextView tvContent;
		private ImageView ivContent;
	}

	/**
	 * Caches the three inner lists of tab 1's single row.
	 */
	private class InfoHolder {
		private InnerListView lvNews, lvPhotos, lvVideos;
	}

	/**
	 * Caches a score-category row and owns the press-colour listener for its "more" link.
	 */
	private class ScoreHolder {
		private TextView tvStagePersonalRank, tvMoreAll;
		private ListView lvStagePersonalRankRight;

		/**
		 * Turns the link gray on press and back to green on release or cancel. Only the tvMoreAll
		 * id is handled, and it returns false so the event goes on to the click handling.
		 */
		View.OnTouchListener touch = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int id = v.getId();
				switch (id) {
				case R.id.tvMoreAll:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						tvMoreAll.setTextColor(getResources().getColor(
								R.color.gray));
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						tvMoreAll.setTextColor(getResources().getColor(
								R.color.green_204976));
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
	}

	/**
	 * Caches a news row: the section title shown above the first item, the poster, the texts and
	 * the divider line.
	 */
	private class NewsHolder {
		private RelativeLayout rlTitle;
		private TextView tvTitle, tvEventName, tvDiscreption, tvTime;
		private ImageView imgEventPoster, ivLine;
	}

	/**
	 * Caches a photo-album row, including the share button and the tappable content area.
	 */
	private class PhotosHolder {
		private RelativeLayout rlContent, rlTitle;
		private ImageView imgTuji, imgShare, ivShare;
		private TextView tvStageName, tvStageTime, tvStageTimeLong;

	}

	/**
	 * Caches a video row. It has the same fields as the photo row plus a play icon.
	 */
	private class VideosHolder {
		private RelativeLayout rlContent, rlTitle;
		private ImageView imgTuji, imgShare, imgPlay, ivShare;
		private TextView tvStageName, tvStageTime, tvStageTimeLong;
	}

	/**
	 * Caches a ranking row. rlRightHeader is the column-header strip shown above the first entry,
	 * and the *Header and *Tip views are the column labels that some tags rename.
	 */
	private class ScoreDetailHolder {
		RelativeLayout rlRight, rlRightHeader;
		TextView tvNO, tvNOHeader, tvName, tvNameTip, tvScore, tvScoreHeader,
				tvSort, tvSortTip, tvTeam, tvTeamHeader;
	}

	/**
	 * Lists news items from the newsList field, which it reads on each call, so a replaced list is
	 * seen after the next refresh.
	 */
	private class NewsAdapter extends BaseAdapter {

		private NewsHolder holder;

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			holder = new NewsHolder();

			if (convertView == null) {
				LayoutInflater inflate = LayoutInflater.from(context);
				convertView = inflate.inflate(R.layout.item_stage_info_news,
						null);
				holder.rlTitle = (RelativeLayout) convertView
						.findViewById(R.id.rlTitle);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
				holder.imgEventPoster = (ImageView) convertView
						.findViewById(R.id.imgEventPoster);
				holder.tvEventName = (TextView) convertView
						.findViewById(R.id.tvEventName);
				holder.tvDiscreption = (TextView) convertView
						.findViewById(R.id.tvDiscreption);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				holder.ivLine = (ImageView) convertView
						.findViewById(R.id.ivLine);
				convertView.setTag(holder);
			} else {
				holder = (NewsHolder) convertView.getTag();
			}

			// The section title is shown only above the first item. It is set in both directions
			// because recycled rows may carry either state.
			if (position > 0) {
				holder.rlTitle.setVisibility(View.GONE);
			} else {
				holder.rlTitle.setVisibility(View.VISIBLE);
			}

			// The divider is dropped below the last item. With a single item, position 0 shows the
			// title and hides the line.
			if (position == newsList.size() - 1) {
				holder.ivLine.setVisibility(View.GONE);
			} else {
				holder.ivLine.setVisibility(View.VISIBLE);
			}

			// The poster is loaded asynchronously into the row's image with the shared display
			// options. The date text goes through DataUtils.formatDate.
			imageLoader.displayImage(newsList.get(position).getAppImage(),
					holder.imgEventPoster, QhhApplication.optionsEvent);// 加载图片
			holder.tvEventName.setText(newsList.get(position).getTitle());
			holder.tvDiscreption.setText(newsList.get(position).getContent());
			holder.tvTime.setText(DataUtils.formatDate(newsList.get(position)
					.getCreatedAt()));

			return convertView;
		}
	}

	/**
	 * Lists photo albums from photosList. Each row has a share button and a content area that
	 * opens the album.
	 */
	private class PhotosAdapter extends BaseAdapter {

		private PhotosHolder holder;

		@Override
		public int getCount() {
			return photosList.size();
		}

		@Override
		public Object getItem(int position) {
			return photosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			holder = new PhotosHolder();

			if (convertView == null) {
				LayoutInflater inflate = LayoutInflater.from(context);
				convertView = inflate.inflate(R.layout.item_stage_info_image,
						null);
				holder.rlContent = (RelativeLayout) convertView
						.findViewById(R.id.rlContent);
				holder.rlTitle = (RelativeLayout) convertView
						.findViewById(R.id.rlTitle);
				holder.imgTuji = (ImageView) convertView
						.findViewById(R.id.imgTuji);
				holder.tvStageName = (TextView) convertView
						.findViewById(R.id.tvStageName);
				holder.tvStageTime = (TextView) convertView
						.findViewById(R.id.tvStageTime);
				holder.tvStageTimeLong = (TextView) convertView
						.findViewById(R.id.tvStageTimeLong);
				holder.imgShare = (ImageView) convertView
						.findViewById(R.id.imgShare);
				holder.ivShare = (ImageView) convertView
						.findViewById(R.id.ivShare);
				convertView.setTag(holder);
			} else {
				holder = (PhotosHolder) convertView.getTag();
			}

			// As in the news list, only the first row shows the section title.
			if (position > 0) {
				holder.rlTitle.setVisibility(View.GONE);
			} else {
				holder.rlTitle.setVisibility(View.VISIBLE);
			}

			imageLoader.displayImage(photosList.get(position)
					.getImageTagPath(), holder.imgTuji,
					QhhApplication.optionsEvent);// 加载图片
			holder.tvStageName.setText(photosList.get(position).getTagName());
			holder.tvStageTime.setText(DataUtils.formatDate(photosList.get(
					position).getCreatedAt()));
			holder.tvStageTimeLong.setText(photosList.get(position)
					.getImageCnt());
			// Each tap builds the popup again with a handler for the tapped album, then shows it
			// at the bottom centre of the window. Every branch dismisses the popup before sharing.
			// The album name is passed as both title and text, with the share url and the cover
			// path.
			holder.ivShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 显示窗口
					mPopWindows.CreateSharePopupWindowTwo(
							ActivityStageDetail.this, new OnClickListener() {

								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.share_qq:
										mPopWindows.dismiss();
										showShare.showShareQQ(
												ActivityStageDetail.this,
												false,
												photosList.get(position)
														.getTagName(),
												photosList.get(position)
														.getTagName(),
												photosList.get(position)
														.getShareUrl(),
												photosList.get(position)
														.getImageTagPath(),
												false);
										break;
									case R.id.share_qq_space:
										mPopWindows.dismiss();
										showShare.showShareQQZone(
												ActivityStageDetail.this,
												false,
												photosList.get(position)
														.getTagName(),
												photosList.get(position)
														.getTagName(),
												photosList.get(position)
														.getShareUrl(),
												photosList.get(position)
														.getImageTagPath(),
												false);
										break;
									case R.id.share_weixin_around:
										mPopWindows.dismiss();
										showShare.showShareWeiXinFriendAround(
												ActivityStageDetail.this,
												false,
												photosList.get(position)
														.getTagName(),
												photosList.get(position)
														.getTagName(),
												photosList.get(position)
														.getShareUrl(),
												photosList.get(position)
														.getImageTagPath(),
												false);
										break;
									case R.id.share_weixin_friend:
										mPopWindows.dismiss();
										showShare.showShareWeiXinFriend(
												ActivityStageDetail.this,
												false,
												photosList.get(position)
														.getTagName(),
												photosList.get(position)
														.getTagName(),
												photosList.get(position)
														.getShareUrl(),
												photosList.get(position)
														.getImageTagPath(),
												false);
										break;
									case R.id.share_weibo:
										mPopWindows.dismiss();
										// The Weibo share takes a single text, so the album name
										// and the share url are joined into it.
										String title = photosList.get(position)
												.getTagName()
												+ photosList.get(position)
														.getShareUrl();
										showShare.showShareXinlangWeibo(
												ActivityStageDetail.this,
												false,
												title,
												photosList.get(position)
														.getImageTagPath(),
												false);
										break;
									case R.id.tvCancel:
										mPopWindows.dismiss();
										break;
									// Copies the album's share url through copy().
									case R.id.imgCopy:
										mPopWindows.dismiss();
										copy(photosList.get(position)
												.getShareUrl(),
												ActivityStageDetail.this);
										break;
									}
								}
							});
					// 显示窗口
					mPopWindows.showAtLocation((View) ActivityStageDetail.this
							.getWindow().findViewById(android.R.id.content),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			// Opening an album passes its tag id, its name as both title and content, its cover
			// path and its share url to the gallery screen.
			holder.rlContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SampleActivity.class);
					intent.putExtra(
							"image_tag_id",
							photosList.get(position).getTagId());
					intent.putExtra("title", photosList
							.get(position).getTagName());
					intent.putExtra("content",  photosList
							.get(position).getTagName());
					intent.putExtra("imgUrl", 
							photosList.get(position).getImageTagPath());
					intent.putExtra("shareUrl", 
							photosList.get(position).getShareUrl());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Lists videos from videosList. Its rows mirror the photo rows but show the video title, date
	 * and length.
	 */
	private class VideosAdapter extends BaseAdapter {

		private VideosHolder holder;

		@Override
		public int getCount() {
			return videosList.size();
		}

		@Override
		public Object getItem(int position) {
			return videosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			holder = new VideosHolder();

			if (convertView == null) {
				LayoutInflater inflate = LayoutInflater.from(context);
				convertView = inflate.inflate(R.layout.item_stage_info_videos,
						null);
				holder.rlContent = (RelativeLayout) convertView
						.findViewById(R.id.rlContent);
				holder.rlTitle = (RelativeLayout) convertView
						.findViewById(R.id.rlTitle);
				holder.imgTuji = (ImageView) convertView
						.findViewById(R.id.imgTuji);
				holder.tvStageName = (TextView) convertView
						.findViewById(R.id.tvStageName);
				holder.tvStageTime = (TextView) convertView
						.findViewById(R.id.tvStageTime);
				holder.tvStageTimeLong = (TextView) convertView
						.findViewById(R.id.tvStageTimeLong);
				holder.imgShare = (ImageView) convertView
						.findViewById(R.id.imgShare);
				holder.imgPlay = (ImageView) convertView
						.findViewById(R.id.imgPlay);
				holder.ivShare = (ImageView) convertView
						.findViewById(R.id.ivShare);
				convertView.setTag(holder);
			} else {
				holder = (VideosHolder) convertView.getTag();
			}

			// Only the first row shows the section title.
			if (position > 0) {
				holder.rlTitle.setVisibility(View.GONE);
			} else {
				holder.rlTitle.setVisibility(View.VISIBLE);
			}

			imageLoader.displayImage(videosList.get(position).getVideoImage(),
					holder.imgTuji, QhhApplication.optionsEvent);// 加载图片
			holder.tvStageName.setText(videosList.get(position).getVideoTitle());
			holder.tvStageTime.setText(DataUtils.formatDate(videosList.get(
					position).getCreatedAt()));
			holder.tvStageTimeLong.setText(videosList.get(position)
					.getVideoTime());
			// Builds and shows the share popup for the tapped video, passing the video title
			// twice, the video url and the cover image.
			holder.ivShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 显示窗口
					mPopWindows.CreateSharePopupWindowTwo(
							ActivityStageDetail.this, new OnClickListener() {

								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.share_qq:
										mPopWindows.dismiss();
										showShare.showShareQQ(
												ActivityStageDetail.this,
												true,
												videosList.get(position)
														.getVideoTitle(),
												videosList.get(position)
														.getVideoTitle(),
												videosList.get(position)
														.getVideoUrl(),
												videosList.get(position)
														.getVideoImage(),
												false);
										break;
									case R.id.share_qq_space:
										mPopWindows.dismiss();
										showShare.showShareQQZone(
												ActivityStageDetail.this,
												false,
												videosList.get(position)
														.getVideoTitle(),
												videosList.get(position)
														.getVideoTitle(),
												videosList.get(position)
														.getVideoUrl(),
												videosList.get(position)
														.getVideoImage(),
												false);
										break;
									case R.id.share_weixin_around:
										mPopWindows.dismiss();
										showShare.showShareWeiXinFriendAround(
												ActivityStageDetail.this,
												false,
												videosList.get(position)
														.getVideoTitle(),
												videosList.get(position)
														.getVideoTitle(),
												videosList.get(position)
														.getVideoUrl(),
												videosList.get(position)
														.getVideoImage(),
												false);
										break;
									case R.id.share_weixin_friend:
										mPopWindows.dismiss();
										showShare.showShareWeiXinFriend(
												ActivityStageDetail.this,
												false,
												videosList.get(position)
														.getVideoTitle(),
												videosList.get(position)
														.getVideoTitle(),
												videosList.get(position)
														.getVideoUrl(),
												videosList.get(position)
														.getVideoImage(),
												false);
										break;
									case R.id.share_weibo:
										// The Weibo share joins the video title and the video url
										// into one text.
										mPopWindows.dismiss();
										String title = videosList.get(position)
												.getVideoTitle()
												+ videosList.get(position)
														.getVideoUrl();
										showShare.showShareXinlangWeibo(
												ActivityStageDetail.this,
												false,
												title,
												videosList.get(position)
														.getVideoImage(),
												false);
										break;
									case R.id.tvCancel:
										mPopWindows.dismiss();
										break;
									// Copies the video url through copy().
									case R.id.imgCopy:
										mPopWindows.dismiss();
										copy(videosList.get(position)
												.getVideoUrl(),
												ActivityStageDetail.this);
										break;
									}
								}
							});
					// 显示窗口
					mPopWindows.showAtLocation((View) ActivityStageDetail.this
							.getWindow().findViewById(android.R.id.content),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			// Tapping a video opens the web screen at the video url, with its title.
			holder.rlContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("title", videosList.get(position)
							.getVideoTitle());
					intent.putExtra("url", videosList.get(position)
							.getVideoUrl());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Shows one ranking category inside a category row of tab 2. The tag given at construction
	 * picks which of the nine ranking lists it reads.
	 */
	private class ScoreAdapter extends BaseAdapter {

		/**
		 * Holds the category tag, "0" to "8", taken from tabTitles. It defaults to "0" but is
		 * always overwritten by the constructor.
		 */
		public String SocreTag = "0";

		ScoreDetailHolder rightHolder;

		public ScoreAdapter(String tag) {
			SocreTag = tag;
		}

		@Override
		public int getCount() {
			// Returns the size of the list matching the tag. A tag outside "0" to "8" yields 0
			// rows.
			return SocreTag.equals("0") ? scoreStagePersonalRankList.size()
					: SocreTag.equals("1") ? scoreTotalPersonalRankList.size()
							: SocreTag.equals("2") ? scoreSprintRankList.size()
									: SocreTag.equals("3") ? scoreTotalClimbingRankList
											.size()
											: SocreTag.equals("4") ? scoreStageTeamRankList
													.size()
													: SocreTag.equals("5") ? scoreTotalTeamRankList
															.size()
															: SocreTag.equals("6") ? scoreAsiasBestPersonalRankList
																	.size()
																	: SocreTag.equals("7") ? scoreAsiasBestTeamRankList
																			.size()
																			: SocreTag.equals("8") ? scoreTotalAsiasBestTeamRankList
																					.size()
																					: 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates the ranking row and caches its header and data views in the tag on first
			// use.
			if (convertView == null) {
				rightHolder = new ScoreDetailHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_score_inner_right_stage_personal_socre,
						null);
				rightHolder.rlRightHeader = (RelativeLayout) convertView
						.findViewById(R.id.rlRightHeader);
				rightHolder.rlRight = (RelativeLayout) convertView
						.findViewById(R.id.rlRight);
				rightHolder.tvSortTip = (TextView) convertView
						.findViewById(R.id.tvSortTip);
				rightHolder.tvNameTip = (TextView) convertView
						.findViewById(R.id.tvNameTip);
				rightHolder.tvNOHeader = (TextView) convertView
						.findViewById(R.id.tvNOHeard);
				rightHolder.tvTeamHeader = (TextView) convertView
						.findViewById(R.id.tvTeamHeard);
				rightHolder.tvScoreHeader = (TextView) convertView
						.findViewById(R.id.tvScoreHeard);
				rightHolder.tvSort = (TextView) convertView
						.findViewById(R.id.tvSort);
				rightHolder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				rightHolder.tvNO = (TextView) convertView
						.findViewById(R.id.tvNO);
				rightHolder.tvTeam = (TextView) convertView
						.findViewById(R.id.tvTeam);
				rightHolder.tvScore = (TextView) convertView
						.findViewById(R.id.tvScore);
				convertView.setTag(rightHolder);
			} else {
				rightHolder = (ScoreDetailHolder) convertView.getTag();
			}

			// The column-header strip is shown only above the first entry.
			if (position == 0) {
				rightHolder.rlRightHeader.setVisibility(View.VISIBLE);
			} else {
				rightHolder.rlRightHeader.setVisibility(View.GONE);
			}

			// Fills the row from the list for the tag. Personal tags 0, 1 and 6 show rank,
			// nickname, identifier, code and score; tags 2 and 3 show the total and rename the
			// score header. Team tags 4 and 5 rename three headers and show team name, code and a
			// name field, while 7 and 8 show the diff in the team column.
			if (SocreTag == "0") {
				rightHolder.tvSort
						.setText(scoreStagePersonalRankList.get(position).getSort());
				rightHolder.tvName
						.setText(scoreStagePersonalRankList.get(position)
								.getNickname());
				rightHolder.tvNO
						.setText(scoreStagePersonalRankList.get(position)
								.getIdentifier());
				rightHolder.tvTeam
						.setText(scoreStagePersonalRankList.get(position)
								.getCode());
				rightHolder.tvScore
						.setText(scoreStagePersonalRankList.get(position)
								.getScore());
			} else if (SocreTag == "1") {
				rightHolder.tvSort
						.setText(scoreTotalPersonalRankList.get(position)
								.getSort());
				rightHolder.tvName
						.setText(scoreTotalPersonalRankList.get(position)
								.getNickname());
				rightHolder.tvNO
						.setText(scoreTotalPersonalRankList.get(position)
								.getIdentifier());
				rightHolder.tvTeam
						.setText(scoreTotalPersonalRankList.get(position)
								.getCode());
				rightHolder.tvScore
						.setText(scoreTotalPersonalRankList.get(position)
								.getScore());
			} else if (SocreTag == "2") {
				rightHolder.tvSort.setText(scoreSprintRankList.get(position)
						.getSort());
				rightHolder.tvName.setText(scoreSprintRankList.get(position)
						.getNickname());
				rightHolder.tvNO.setText(scoreSprintRankList.get(position)
						.getIdentifier());
				rightHolder.tvTeam.setText(scoreSprintRankList.get(position)
						.getCode());
				rightHolder.tvScore.setText(scoreSprintRankList.get(position)
						.getScoreTotal());
				rightHolder.tvScoreHeader.setText("合计");
			} else if (SocreTag == "3") {
				rightHolder.tvSort.setText(scoreTotalClimbingRankList.get(
						position).getSort());
				rightHolder.tvName.setText(scoreTotalClimbingRankList.get(
						position).getNickname());
				rightHolder.tvNO.setText(scoreTotalClimbingRankList.get(
						position).getIdentifier());
				rightHolder.tvTeam.setText(scoreTotalClimbingRankList.get(
						position).getCode());
				rightHolder.tvScore.setText(scoreTotalClimbingRankList.get(
						position).getScoreTotal());
				rightHolder.tvScoreHeader.setText("合计");
			} else if (SocreTag == "4") {
				rightHolder.tvNameTip.setText("队名");
				rightHolder.tvTeamHeader.setText("国家");
				rightHolder.tvNOHeader.setText("代码");
				rightHolder.tvSort.setText(scoreStageTeamRankList.get(
						position).getSort());
				rightHolder.tvName.setText(scoreStageTeamRankList.get(
						position).getTeamName());
				rightHolder.tvNO.setText(scoreStageTeamRankList.get(
						position).getCode());
				rightHolder.tvTeam.setText(scoreStageTeamRankList.get(
						position).getNanoName());
				rightHolder.tvScore.setText(scoreStageTeamRankList.get(
						position).getScore());
			} else if (SocreTag == "5") {
				rightHolder.tvNameTip.setText("队名");
				rightHolder.tvTeamHeader.setText("国家");
				rightHolder.tvNOHeader.setText("代码");
				rightHolder.tvSort.setText(scoreTotalTeamRankList.get(
						position).getSort());
				rightHolder.tvName.setText(scoreTotalTeamRankList.get(
						position).getTeamName());
				rightHolder.tvNO.setText(scoreTotalTeamRankList.get(
						position).getCode());
				rightHolder.tvTeam.setText(scoreTotalTeamRankList.get(
						position).getNanoName());
				rightHolder.tvScore.setText(scoreTotalTeamRankList.get(
						position).getScore());
			} else if (SocreTag == "6") {
				rightHolder.tvSort
						.setText(scoreAsiasBestPersonalRankList.get(position)
								.getSort());
				rightHolder.tvName
						.setText(scoreAsiasBestPersonalRankList.get(position)
								.getNickname());
				rightHolder.tvNO
						.setText(scoreAsiasBestPersonalRankList.get(position)
								.getIdentifier());
				rightHolder.tvTeam
						.setText(scoreAsiasBestPersonalRankList.get(position)
								.getCode());
				rightHolder.tvScore
						.setText(scoreAsiasBestPersonalRankList.get(position)
								.getScore());
			} else if (SocreTag == "7") {
				rightHolder.tvNameTip.setText("队名");
				rightHolder.tvTeamHeader.setText("差距");
				rightHolder.tvNOHeader.setText("代码");
				rightHolder.tvSort.setText(scoreAsiasBestTeamRankList.get(
						position).getSort());
				rightHolder.tvName.setText(scoreAsiasBestTeamRankList.get(
						position).getTeamName());
				rightHolder.tvNO.setText(scoreAsiasBestTeamRankList.get(
						position).getCode());
				rightHolder.tvTeam.setText(scoreAsiasBestTeamRankList.get(
						position).getDiff());
				rightHolder.tvScore.setText(scoreAsiasBestTeamRankList.get(
						position).getScore());
			} else if (SocreTag == "8") {
				rightHolder.tvNameTip.setText("队名");
				rightHolder.tvTeamHeader.setText("差距");
				rightHolder.tvNOHeader.setText("代码");
				rightHolder.tvSort.setText(scoreTotalAsiasBestTeamRankList
						.get(position).getSort());
				rightHolder.tvName.setText(scoreTotalAsiasBestTeamRankList.get(
						position).getTeamName());
				rightHolder.tvNO.setText(scoreTotalAsiasBestTeamRankList.get(
						position).getCode());
				rightHolder.tvTeam.setText(scoreTotalAsiasBestTeamRankList.get(
						position).getDiff());
				rightHolder.tvScore.setText(scoreTotalAsiasBestTeamRankList
						.get(position).getScore());
			}

			// Both intents are built, but only one is started. Personal tags 0, 1, 2, 3 and 6 open
			// the driver screen with the entry's "uci" number, and team tags 4, 5, 7 and 8 open
			// the team screen with the code as "teamId".
			rightHolder.rlRight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent driver = new Intent(context,
							ActivityDriverDetail.class);
					Intent team = new Intent(context,
							ActivityTeamDetail.class);
					if (SocreTag == "0") {
						driver.putExtra("uci", scoreStagePersonalRankList
								.get(position).getUciNumber());
						startActivity(driver);
					} else if (SocreTag == "1") {
						driver.putExtra("uci", scoreTotalPersonalRankList
								.get(position).getUciNumber());
						startActivity(driver);
					} else if (SocreTag == "2") {
						driver.putExtra("uci", scoreSprintRankList
								.get(position).getUciNumber());
						startActivity(driver);
					} else if (SocreTag == "3") {
						driver.putExtra("uci", scoreTotalClimbingRankList
								.get(position).getUciNumber());
						startActivity(driver);
					} else if (SocreTag == "4") {
						team.putExtra("teamId", scoreStageTeamRankList
								.get(position).getCode());
						startActivity(team);
					} else if (SocreTag == "5") {
						team.putExtra("teamId", scoreTotalTeamRankList
								.get(position).getCode());
						startActivity(team);
					} else if (SocreTag == "6") {
						driver.putExtra("uci", scoreAsiasBestPersonalRankList
								.get(position).getUciNumber());
						startActivity(driver);
					} else if (SocreTag == "7") {
						team.putExtra("teamId", scoreAsiasBestTeamRankList
								.get(position).getCode());
						startActivity(team);
					} else if (SocreTag == "8") {
						team.putExtra("teamId",
								scoreTotalAsiasBestTeamRankList.get(position)
										.getCode());
						startActivity(team);
					}
				}
			});
			return convertView;
		}
	}

}
