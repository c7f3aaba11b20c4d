/*
 * Shows a paged grid of images for one image tag passed in the launching Intent, and lets the user
 * share or copy a link for it. init reads the extras, wires the views and calls getPhotoDetail,
 * which requests the current page of PAGE_SIZE items. photoDetailListener appends each page to
 * photoList and imageUrls and refreshes ImageGridAdapter. The adapter asks for the next page when
 * the last item is bound and hasNext is set, so page, hasNext and the footer spinner are state
 * shared by the adapter and the listener. Tapping an image opens ActivityPhotoShow with the URLs
 * of every loaded photo.
 */
package com.lanmetia.waterfall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmetia.R;
import com.lanmetia.applications.PhoneInfo;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.EntityPhotoDetail;
import com.lanmetia.image.ActivityPhotoShow;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.utils.ShowShare;
import com.lanmetia.views.SelectPopWindows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleActivity extends Activity implements View.OnClickListener {

	/**
	 * Sent as "limit"; a page returning fewer items than this marks the end of the data.
	 */
	public static final int PAGE_SIZE = 30;

	private MultiColumnListView mAdapterView = null;

	/**
	 * Grid thumbnail URLs, filled in the same order as photoList so that index i in both lists
	 * refers to the same item; getView reads both by position.
	 */
	private ArrayList<String> imageUrls;
	private ArrayList<EntityPhotoDetail> photoList;
	private RelativeLayout rlMap;
	private RelativeLayout rlLoading;
	private RelativeLayout rlNetErrorContent;
	private View footerView;
	private ImageLoader mLoader;
	/**
	 * 1-based page number of the latest request; getView increments it before asking for more, and
	 * onFailure rolls it back.
	 */
	private int page = 1;
	/**
	 * Stays true until the first successful response creates and attaches the adapter.
	 */
	private boolean firstTime = true;
	private ImageGridAdapter adapter;
	/**
	 * Shared by showToast so that a new message replaces the shown one instead of queuing behind
	 * it.
	 */
	private static Toast mToast;

	/**
	 * Being static, this keeps its value across instances of the activity; only getView and the
	 * listener change it.
	 */
	private static boolean hasNext = true;
	private LinearLayout llHeadBack;
	private TextView tvModelBack;

	// 特征图ID
	private String image_tag_id;
	private String title;
	private String content;
	private String imgUrl;
	private String shareUrl;

	// 弹出窗体对象
	private SelectPopWindows mPopWindows;
	// 分享工具
	private ShowShare showShare;

	private ImageView ivShare;
	private TextView tvReloading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sample_act);

		init();

	}

	@SuppressWarnings("deprecation")
	private void init() {

		// Each extra is null when the launching Intent did not supply it.
		image_tag_id = getIntent().getStringExtra("image_tag_id");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		imgUrl = getIntent().getStringExtra("imgUrl");
		shareUrl = getIntent().getStringExtra("shareUrl");

		llHeadBack = (LinearLayout) findViewById(R.id.llHeadBack);
		tvModelBack = (TextView) findViewById(R.id.tvModelBack);
		tvModelBack.setOnClickListener(this);
		llHeadBack.setOnClickListener(this);

		mAdapterView = (MultiColumnListView) findViewById(R.id.list);
		// The footer is wrapped in a FrameLayout so that hiding footerView collapses it while the
		// wrapper stays registered as the list's footer.
		footerView = getLayoutInflater().inflate(R.layout.item_loading_bar,
				mAdapterView, false);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(footerView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		mAdapterView.addFooterView(layout);
		footerView.setVisibility(View.GONE);

		// The list stays hidden behind the loading overlay until the first response arrives.
		mAdapterView.setVisibility(View.GONE);

		rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
		rlLoading.bringToFront();
		rlLoading.setVisibility(View.VISIBLE);

		mPopWindows = new SelectPopWindows();
		showShare = new ShowShare();
		mPopWindows.setFocusable(false);
		ivShare = (ImageView) findViewById(R.id.ivShare);
		ivShare.setOnClickListener(this);

		rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
		rlNetErrorContent.setVisibility(View.GONE);
		tvReloading = (TextView) findViewById(R.id.tvReloading);

		tvReloading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				rlLoading.setVisibility(View.VISIBLE);
				// Retry restarts from page 1 with both lists emptied, after a 100 ms delay;
				// firstTime is already false, so the existing adapter is reused.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						photoList.clear();
						imageUrls.clear();
						page = 1;
						getPhotoDetail();
					}
				}, 100);

			}
		});

		rlMap = (RelativeLayout) findViewById(R.id.rlMap);
		rlMap.bringToFront();

		imageUrls = new ArrayList<String>();
		photoList = new ArrayList<EntityPhotoDetail>();
		// 初始化ImageLoader
		mLoader = ImageLoader.getInstance();

		// display list
		getPhotoDetail();
	}

	@SuppressLint("NewApi")
	private void copy(final String content, final Context context) {
		// The text is trimmed before it is copied, and a toast confirms the copy.
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(content.trim());
		Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * One listener serves every page request; data holds the raw JSON array text of the latest
	 * response.
	 */
	BasicHttpListener photoDetailListener = new BasicHttpListener() {
		private String data = null;

		@Override
		public void onSuccess(JSONObject response) {
			footerView.setVisibility(View.GONE);
			try {
				// Expects the items at response.data.data; if either key is missing, the page is
				// handled as a failure with status 0, which also undoes the page increment.
				data = response.getJSONObject("data").getJSONArray("data")
						.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			}
			ArrayList<EntityPhotoDetail> pagePhotos = new Gson().fromJson(
					data,
					new TypeToken<ArrayList<EntityPhotoDetail>>() {
					}.getType());

			photoList.addAll(pagePhotos);

			// Example: page 3 returning 12 items (fewer than 30) clears hasNext and shows the "no
			// more" toast; a short first page ends paging silently.
			if (pagePhotos.size() < PAGE_SIZE) {
				hasNext = false;
				if (page > 1)
					showToast(SampleActivity.this, "已没有更多图片",
							Toast.LENGTH_SHORT);
			} else {
				hasNext = true;
			}
			for (int i = 0; i < pagePhotos.size(); i++) {
				imageUrls.add(pagePhotos.get(i).getImageThumbUrlXt());
			}

			// The adapter is created only once; later pages just trigger notifyDataSetChanged
			// below.
			if (firstTime) {
				adapter = new ImageGridAdapter();
				mAdapterView.setAdapter(adapter);
				firstTime = false;
				mAdapterView.scrollTo(0, 0);
			}
			rlLoading.setVisibility(View.GONE);
			mAdapterView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int statusCode, String message) {
			Toast.makeText(SampleActivity.this, "加载失败:" + message,
					Toast.LENGTH_SHORT).show();
			// A failed first page leaves page at 1; a failed later page undoes getView's increment
			// and sets hasNext again, so reaching the end of the list retries that page.
			if (page > 1) {
				page--;
				hasNext = true;
			}
			rlLoading.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			mAdapterView.setVisibility(View.VISIBLE);
			// The error panel with the reload button appears only when nothing has loaded yet.
			if (photoList.size() == 0)
				rlNetErrorContent.setVisibility(View.VISIBLE);
		}

	};

	private void getPhotoDetail() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("image_tag_id", image_tag_id);
		// The page is sent as a string, while limit is sent as an Integer.
		params.put("page", page + "");
		params.put("limit", PAGE_SIZE);
		new QhhClient().getTujiDetail(photoDetailListener, params);
	}

	public static void showToast(Context mContext, String content, int duration) {
		if (mToast == null) {
			// The application context is used so that the static toast never holds a reference to
			// this activity.
			mToast = Toast.makeText(mContext.getApplicationContext(), content, duration);

		} else {
			mToast.setText(content);
			mToast.setDuration(duration);
		}
		mToast.show();
	}

	/**
	 * 设置ImageView的大小 LayoutParams params = imageView.getLayoutParams();
	 * params.width =width ; params.height =height ;
	 * imageView.setLayoutParams(params );
	 */
	private void setImageViewSize(ImageView imageView, EntityPhotoDetail entity) {
		// Both stay 0 unless the entity's string contains only digits; in that case the view keeps
		// its existing size.
		int width = 0;
		int height = 0;

		if (entity.getWidth() != null
				&& entity.getWidth().matches("\\d+")) {
			width = Integer.parseInt(entity.getWidth());
		}

		if (entity.getHeight() != null
				&& entity.getHeight().matches("\\d+")) {
			height = Integer.parseInt(entity.getHeight());
		}

		// Example: a list 1080 px wide gives realWidth 540; an 800x1200 image then gets a height
		// of 540*1200/800 = 810, which keeps its aspect ratio.
		if (width > 0 && height > 0) {
			// Before the first layout pass the list reports a width of 0, so the screen width is
			// used instead.
			int listViewWidth = mAdapterView.getMeasuredWidth();
			if (listViewWidth == 0) {
				listViewWidth = PhoneInfo.getScreenWidth();
			}
			// 图片的实际显示宽度
			int realWidth = listViewWidth >> 1;
			// 计算图片的实际显示高度
			int realHeight = realWidth * height / width;
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			if (layoutParams == null) {
				// A view with no layout params gets new ones; otherwise the existing params are
				// changed in place.
				layoutParams = new LinearLayout.LayoutParams(realWidth, realHeight);
			} else {
				layoutParams.width = realWidth;
				layoutParams.height = realHeight;
			}
			imageView.setLayoutParams(layoutParams);
		}
	}

	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count comes from imageUrls, and photoList is indexed by the same positions.
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			// Items have no object or stable id; callers work only with positions.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// create a new ImageView for each item referenced by the Adapter
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_image, parent,
						false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view
						.findViewById(R.id.imageView);

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The listener is set again on every bind so that it captures this row's position,
			// even when the view is recycled.
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SampleActivity.this,
							ActivityPhotoShow.class);
					intent.putExtra("from", "image");
					// The position is passed 1-based, and the total is the number of items loaded
					// so far.
					intent.putExtra("currentNum", (position + 1));
					intent.putExtra("totalNum", imageUrls.size());
					ArrayList<String> photoUrls = new ArrayList<String>();
					for (int i = 0; i < photoList.size(); i++) {
						// The viewer gets each photo's getImageThumbUrl, while the grid shows
						// getImageThumbUrlXt.
						photoUrls.add(photoList.get(i).getImageThumbUrl());
					}
					intent.putStringArrayListExtra("list", photoUrls);
					startActivity(intent);
				}
			});

			EntityPhotoDetail entity = photoList.get(position);
			setImageViewSize(holder.imageView, entity);

			mLoader.displayImage(imageUrls.get(position), holder.imageView,
					QhhApplication.optionsPhotoShow);

			// 接近列表末尾时加载下一页
			if (position > imageUrls.size() - 2 && hasNext) {
				hasNext = false;
				page++;
				footerView.setVisibility(View.VISIBLE);
				getPhotoDetail();
			}
			return view;
		}
	}

	/**
	 * Cached in each row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView imageView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivShare:
			// The popup is given a new click handler each time the share icon is tapped; every
			// option dismisses it before acting.
			mPopWindows.CreateSharePopupWindowTwo(SampleActivity.this,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.share_weixin_around:
								mPopWindows.dismiss();
								showShare.showShareWeiXinFriendAround(
										SampleActivity.this, false, title,
										content, shareUrl, imgUrl, false);
								break;
							case R.id.share_weixin_friend:
								mPopWindows.dismiss();
								showShare.showShareWeiXinFriend(
										SampleActivity.this, false, title,
										content, shareUrl, imgUrl, false);
								break;
							case R.id.share_qq:
								mPopWindows.dismiss();
								showShare.showShareQQ(SampleActivity.this, false,
										title, content, shareUrl, imgUrl, false);
								break;
							case R.id.share_qq_space:
								mPopWindows.dismiss();
								showShare.showShareQQZone(SampleActivity.this, false,
										title, content, shareUrl, imgUrl,
										false);
								break;
							case R.id.share_weibo:
								mPopWindows.dismiss();
								// Weibo sharing takes a single text, built from the title directly
								// followed by the share URL.
								String text = title + shareUrl;
								// 新浪微博分享
								showShare.showShareXinlangWeibo(
										SampleActivity.this, false, text,
										imgUrl, false);
								break;
							case R.id.tvCancel:
								mPopWindows.dismiss();
								break;
							case R.id.imgCopy:
								mPopWindows.dismiss();
								copy(shareUrl, SampleActivity.this);
								break;

							}
						}
					});
			// The popup is anchored to the activity's content view, at the bottom and centred
			// horizontally.
			mPopWindows.showAtLocation((View) this.getWindow()
					.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.llHeadBack:
		// Both header back controls close the activity.
		case R.id.tvModelBack:
			this.finish();
			break;
		default:
			break;
		}
	}
}
