/*
 * Shows a paged grid of photo thumbnails for one event, named by the intent extras event_id and
 * photo_num. A photo_num of "0" shows the empty view without requesting anything. Otherwise
 * doRefreshData resets paging and calls getPhotos, which builds the parameters for one page.
 * downLoadPhotos handles a page response: it clears the list on a refresh, appends the new items,
 * decides from the page size whether more pages exist, and switches the visible views. GridAdapter
 * reads the static dataList. When it binds the last item while hasNext is set, it bumps page_index
 * and asks for the next page, so paging is driven by rendering. The list and the flags
 * clear2refresh, hasNext and page_index are shared by all of these.
 */
package com.lanmetia.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.EntityEventPhoto;
import com.lanmetia.entity.EntityEventPhotos;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.uimodle.ModelActivity;
import com.lanmetia.utils.Rotate3dAnimation;
import com.lanmetia.views.ImageLoaderCenterListener;
import com.lanmetia.views.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImageList extends ModelActivity implements OnClickListener {
	private Activity context;
	private Button firstButton,btnShare;
	RelativeLayout rlNothingToShow;
	private RefreshLayout swipeRefreshLayout;
	/**
	 * Static and public, so every instance shares one list; initView replaces it on each creation,
	 * and the item click passes it on as the "list" extra.
	 */
	public static ArrayList<EntityEventPhotos> dataList;
	private GridView gvImage;
	private GridAdapter gridAdapter;
	/**
	 * Set by doRefreshData and consumed by the next successful response, which then empties the
	 * list before appending; a failure also clears it.
	 */
	private boolean clear2refresh = false;
	/**
	 * Gate for the adapter-driven next page; the adapter sets it false before requesting, so
	 * binding the last row again cannot send a second request.
	 */
	private boolean hasNext = false;
	private int page_index = 1;
	/**
	 * A response with any count other than 30 ends paging: 30 items keep hasNext true, while 12 or
	 * 0 set it false.
	 */
	private int page_size = 30;
	private String event_id, photo_num;
	private ViewGroup rlNetErrorContent;
	private boolean firstTime = true;
	private boolean isNothing = false;
	private RelativeLayout rlSmallLoading;
	private ImageLoader imageLoader;
	boolean changeFlag = true;
	/**
	 * Only a fling sets this true; a touch drag and idle both clear it, so thumbnails keep loading
	 * while the user drags but not during a fling.
	 */
	private boolean isOnscroll = false;
	OnScrollListener onScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_FLING:
				isOnscroll = true;
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				isOnscroll = false;
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				isOnscroll = false;
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image_gridlist);
		initView();
		doRefreshData();
	}

	private void doRefreshData() {
		rlNetErrorContent.setVisibility(View.GONE);
		// Needs the photo_num extra: the string comparison throws NullPointerException if the
		// extra is missing.
		if (photo_num.equals("0")) {
			rlNothingToShow.setVisibility(View.VISIBLE);
			rlSmallLoading.setVisibility(View.GONE);
			swipeRefreshLayout.setVisibility(View.GONE);
			firstButton.setVisibility(View.GONE);
		} else {
			clear2refresh = true;
			hasNext = true;
			page_index = 1;
			getPhotos();
		}
	}

	@SuppressLint({"NewApi", "ResourceAsColor"})
	private void initView() {
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		// The retry button reruns doRefreshData, whose first step hides this error view again.
		rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				doRefreshData();
			}
		});
		event_id = getIntent().getStringExtra("event_id");
		photo_num = getIntent().getStringExtra("photo_num");
		context = this;
		dataList = new ArrayList<EntityEventPhotos>();
		imageLoader = QhhApplication.imageLoader;
		// Reconfigures the application-wide loader from QhhApplication: one worker thread in FIFO
		// order, a weak-reference memory cache, a 50 MB disc cache, and decoded or cached images
		// bounded at 320x480 with JPEG quality 60.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(320, 480)
				.discCacheExtraOptions(320, 480, Bitmap.CompressFormat.JPEG, 60, null)
				.threadPoolSize(1)
				.threadPriority(Thread.NORM_PRIORITY -1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		imageLoader.init(config);

		setCenterTitle(0, getResources().getString(R.string.map_storage));
		btnShare = getSecondButton(R.color.green, "", 0);
		ViewGroup.LayoutParams layoutParams = btnShare.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		btnShare.setLayoutParams(layoutParams);
		btnShare.setBackgroundResource(R.drawable.selector_img_share);
		btnShare.setOnTouchListener(null);
		btnShare.setOnClickListener(this);
		rlNothingToShow = (RelativeLayout) findViewById(R.id.rlNothingContent);
		firstButton = getFirstButton(R.drawable.btn_home_p, null, 0);
		rlSmallLoading = (RelativeLayout) findViewById(R.id.rlSmallLoading);
		gvImage = (GridView) findViewById(R.id.gvImage);
		gvImage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, null);
				// ArrayList is passed through the Serializable overload of putExtra, so every
				// element must be serializable at runtime.
				intent.putExtra("list",dataList);
				intent.putExtra("currentCount", position);
				startActivity(intent);
			}
		});
		gridAdapter = new GridAdapter();
		swipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeLayoutImage);
		swipeRefreshLayout.setProgressBackgroundColor(R.color.red);
		swipeRefreshLayout.setProgressViewOffset(true, 100, 200);
		swipeRefreshLayout.setColorScheme(R.color.greendeep, R.color.greendeep, R.color.greendeep, R.color.greendeep);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
		gvImage.setAdapter(gridAdapter);
		gvImage.setOnScrollListener(onScrollListener);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh only posts message 1 to mHandlerlv from a background thread;
				// the handler stops the spinner and redraws the grid on the main thread without
				// fetching again.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandlerlv.sendEmptyMessage(1);
					}
				}).start();
			}
		});
		swipeRefreshLayout.setOnLoadListener(new com.lanmetia.views.RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				Toast.makeText(ActivityImageList.this, "load", Toast.LENGTH_SHORT).show();
				swipeRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 1500);
			}
		});
	}

	/**
	 * Values are sent as strings, so the first page produces page_index "1" and page_size "30".
	 */
	public void getPhotos() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("event_id", event_id);
		params.put("page_index", page_index + "");
		params.put("page_size", page_size+ "");
	}

	BasicHttpListener downLoadPhotos = new BasicHttpListener() {
		
		private JSONObject jsonObject = new JSONObject();
		@Override
		public void onSuccess(JSONObject response) {
			try {
				jsonObject=response.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
				// A response without a "data" object counts as a failure and shows the network
				// error view.
				onFailure(0, "数据解析失败");
				return;
			}
			EntityEventPhoto eventPhoto = new Gson().fromJson(jsonObject.toString(), EntityEventPhoto.class);

			// The list is cleared only when a refresh asked for it, so later pages are appended
			// after earlier ones.
			if (clear2refresh) {
				dataList.clear();
			}
			clear2refresh = false;
			ArrayList<EntityEventPhotos> list = eventPhoto.getList();
			dataList.addAll(list);
			// An empty first page means the event has no photos, so the empty view replaces the
			// refresh layout.
			if (list.size() == 0 && page_index == 1) {
				isNothing = true;
				rlNothingToShow.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setVisibility(View.GONE);
			}

			if (list.size() != page_size) {
				// 没有下一页了
				if (gvImage.getVisibility() == View.VISIBLE) {

				}
				hasNext = false;

			} else {
				// 还有下一页
				hasNext = true;
			}
			rlSmallLoading.setVisibility(View.GONE);
			// Runs once for the first page of the first load; firstTime stops later refreshes from
			// switching views again.
			if (page_index == 1 && firstTime) {
				firstTime = false;
				gvImage.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setVisibility(View.GONE);
			}
			firstButton.setEnabled(true);
			gridAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			rlSmallLoading.setVisibility(View.GONE);
			// Leaves clear2refresh false, so data from a later successful response is appended
			// unless doRefreshData sets the flag again.
			clear2refresh = false;
			rlNetErrorContent.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHttpSuccess(String httpStr) {
			
		}
	};

	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// While flinging, no load starts, and a recycled view keeps whatever image it showed
			// before until it is bound again at rest.
			if (!isOnscroll) {
				imageLoader.displayImage(dataList.get(position).getThumb_file_url(), holder.ivPhoto, QhhApplication.optionsPhoto,
						new ImageLoaderCenterListener());
			}

			// Binding the last row starts the next page. For example, with 30 items and hasNext
			// true, binding position 29 clears hasNext, sets page_index to 2 and calls getPhotos;
			// the response sets hasNext again only if it holds another full 30.
			if (true == hasNext && position == dataList.size() - 1) {
				hasNext = false;
				page_index++;
				getPhotos();
			}
			return convertView;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread, so the spinner and adapter calls it makes run on the UI thread.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandlerlv = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				swipeRefreshLayout.setRefreshing(false);
				gridAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置GRID控件加载动画
	 */
	public LayoutAnimationController layoutAmination() {
		Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(90, 0, 0.5f, 0.5f, 0.5f, false);
		rotateAnimation.setDuration(500);
		// The 0.1 delay is a fraction of the 500 ms duration, so each grid child starts 50 ms
		// after the one before it.
		LayoutAnimationController controller = new LayoutAnimationController(rotateAnimation, 0.1f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	/**
	 * Caches the thumbnail view in the row's tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		ImageView ivPhoto;
	}

	@Override
	public void onClick(View v) {
	}

}
