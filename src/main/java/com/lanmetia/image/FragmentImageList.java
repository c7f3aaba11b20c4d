/*
 * Displays a paged list of image albums for the current event, fetched from the server through
 * QhhClient, with pull-to-refresh, load-more at the bottom and a share popup on each row.
 * onCreateView registers with EventBus, builds the views and requests page 1. tuijiListener parses
 * each reply into tujiList, which ImageListAdapter reads directly. The shared fields mPageIndex
 * and isRef decide which page is requested next and whether a reply replaces the list or is
 * appended to it. Tapping a row can open SampleActivity with that album's id, name, image and
 * share URL.
 */
package com.lanmetia.image;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.EventSelect;
import com.lanmetia.entity.EventYearSelect;
import com.lanmetia.entity.TujiEntity;
import com.lanmetia.entity.TujiEntityList;
import com.lanmetia.main.RadioBtnRefresh;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.utils.DataUtils;
import com.lanmetia.utils.ShowShare;
import com.lanmetia.views.ImageLoaderCenterListener;
import com.lanmetia.views.RefreshLayout;
import com.lanmetia.views.SelectPopWindows;
import com.lanmetia.waterfall.SampleActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentImageList extends Fragment implements RadioBtnRefresh, View.OnClickListener {
	private RelativeLayout rlNothingContent;
	private RelativeLayout rlNetErrorContent;
	private TextView tvNothingNotice;
	private TextView tvReloading;
	private RelativeLayout rlLoading;
	private RefreshLayout swipeRefreshLayout;
	private ListView lvImage;
	private TujiEntity tuji;
	private ArrayList<TujiEntityList> tujiList;
	private ImageListAdapter imageListAdapter;
	/**
	 * One-based page number sent as "page". Load-more raises it before a request, and a failed
	 * request lowers it back.
	 */
	private int mPageIndex = 1;
	/**
	 * Page size, used both as the "limit" parameter and in the load-more test for whether the last
	 * page came back full.
	 */
	private int mLimit = 10;
	/**
	 * When true, the next successful reply clears tujiList before appending, so a refresh replaces
	 * the list instead of extending it.
	 */
	private boolean isRef = false;
	private SelectPopWindows mPopWindows;
	private ShowShare showShare;

	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip repeated findViewById
	 * lookups.
	 */
	public static class imageViewHolder {
		ImageView imgTuji, imgShare;
		TextView tvStageName, tvStageTime,tvStageTimeLong;
		ImageView ivRealShare;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_list, container, false);
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		try {
			view = inflater.inflate(R.layout.fragment_image_list, container, false);
		} catch (InflateException e) {
		}
		// Registration is paired with unregister in onDestroyView, so the year-select and select
		// events reach only a fragment whose views exist.
		EventBus.getDefault().register(this);
		initView(view);
		getTujiList(true);
		return view;
	}

	@SuppressLint("ResourceAsColor")
	private void initView(View view) {
		tuji = new TujiEntity();
		tujiList = new ArrayList<TujiEntityList>();
		mPageIndex = 1;
		mPopWindows = new SelectPopWindows();
		showShare = new ShowShare();
		rlNothingContent = (RelativeLayout) view.findViewById(R.id.rlNothingContent);
		rlNetErrorContent = (RelativeLayout) view.findViewById(R.id.rlNetErrorContent);
		tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.str_no_event_photo));
		rlLoading = (RelativeLayout) view.findViewById(R.id.rlLoading);
		tvReloading = (TextView) view.findViewById(R.id.tvReloading);
		tvReloading.setOnClickListener(this);
		lvImage = (ListView) view.findViewById(R.id.lvImage);
		swipeRefreshLayout = (RefreshLayout) view.findViewById(R.id.swipeLayoutImage);
		swipeRefreshLayout.setProgressBackgroundColor(R.color.green_204976); // 设置背景色
		swipeRefreshLayout.setProgressViewOffset(true, 100, 200);
		swipeRefreshLayout.setColorScheme(R.color.white, R.color.white, R.color.white, R.color.white);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE); // 设置圆圈的大小
		imageListAdapter = new ImageListAdapter();
		lvImage.setAdapter(imageListAdapter);
		lvImage.setDivider(null);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				mPageIndex = 1;
				isRef = true;
				getTujiList(true);
			}
		});
		swipeRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				mPageIndex++;
				// Requests the next page only when every earlier page came back full. For example,
				// 10 items with limit 10 lets page 2 load because 10 == (2 - 1) * 10. With 7 items
				// the test fails, the page goes back to 1 and the loading footer is turned off.
				if (tujiList.size() == (mPageIndex - 1) * mLimit) {
					isRef = false;
					getTujiList(true);
				} else {
					mPageIndex--;
					swipeRefreshLayout.setLoading(false);
				}
			}
		});

		lvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows whose tag differs from "dowm" open the album screen. Row data comes
				// from tujiList at the clicked position.
				if (!view.getTag().equals("dowm")) {
					Intent intent = new Intent(getActivity(), SampleActivity.class);
					intent.putExtra("image_tag_id", tujiList.get(position).getTagId());
					intent.putExtra("title", tujiList.get(position).getTagName());
					intent.putExtra("content", tujiList.get(position).getTagName());
					intent.putExtra("imgUrl", tujiList.get(position).getImageTagPath());
					intent.putExtra("shareUrl", tujiList.get(position).getShareUrl());
					startActivity(intent);
				}
			}
		});
		tuji = new TujiEntity();
		// The adapter reads the tujiList field on each call, not a saved reference, so it uses
		// this new list from here on.
		tujiList = new ArrayList<TujiEntityList>();
		rlLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * Backs lvImage directly with tujiList. The row count is the list size, and each row shows the
	 * album image, name, formatted creation date and image count.
	 */
	class ImageListAdapter extends BaseAdapter {
		imageViewHolder holder;

		@Override
		public int getCount() {
			return tujiList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A new row is inflated and its views are cached in a holder only when no recycled
			// view is offered. Otherwise the holder stored in the tag is reused.
			if (v == null) {
				holder = new imageViewHolder();
				v = getActivity().getLayoutInflater().inflate(R.layout.item_tuji, null);
				holder.imgTuji = (ImageView) v.findViewById(R.id.imgTuji);
				holder.tvStageName = (TextView) v.findViewById(R.id.tvStageName);
				holder.tvStageTime = (TextView) v.findViewById(R.id.tvStageTime);
				holder.tvStageTimeLong = (TextView) v.findViewById(R.id.tvStageTimeLong);
				holder.imgShare = (ImageView) v.findViewById(R.id.imgShare);
				holder.ivRealShare = (ImageView) v.findViewById(R.id.ivRealShare);
				v.setTag(holder);
			} else {
				holder = (imageViewHolder) v.getTag();
			}
			QhhApplication.imageLoader.displayImage(tujiList.get(position).getImageTagPath(), holder.imgTuji, QhhApplication.optionsTuji, new ImageLoaderCenterListener());
			holder.tvStageName.setText(tujiList.get(position).getTagName());
			holder.tvStageTime.setText(DataUtils.formatDate(tujiList.get(position).getCreatedAt()));
			holder.tvStageTimeLong.setText(tujiList.get(position).getImageCnt());
			// Keeps the share icon above the other row views so it receives the tap.
			holder.ivRealShare.bringToFront();
			// The listener is set again on each bind, so a recycled row shares the album now at
			// this position and not the one it showed before.
			holder.ivRealShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopWindows.CreateSharePopupWindowTwo(getActivity(), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each share target closes the popup first and then passes the album
							// name as both title and text, plus the share URL and image path.
							// Weibo instead gets the name and URL joined into one text string.
							switch (v.getId()) {
								case R.id.share_weixin_around://微信朋友圈
									mPopWindows.dismiss();
									showShare.showShareWeiXinFriendAround(getActivity(), false, tujiList.get(position).getTagName(), tujiList.get(position).getTagName(), tujiList.get(position).getShareUrl(), tujiList.get(position).getImageTagPath(), false);
									break;
								case R.id.share_weixin_friend://微信好友
									mPopWindows.dismiss();
									showShare.showShareWeiXinFriend(getActivity(), false, tujiList.get(position).getTagName(), tujiList.get(position).getTagName(), tujiList.get(position).getShareUrl(), tujiList.get(position).getImageTagPath(), false);
									break;
								case R.id.share_qq://QQ好友
									mPopWindows.dismiss();
									showShare.showShareQQ(getActivity(), true, tujiList.get(position).getTagName(), tujiList.get(position).getTagName(), tujiList.get(position).getShareUrl(), tujiList.get(position).getImageTagPath(), false);
									break;
								case R.id.share_qq_space://QQ空间
									mPopWindows.dismiss();
									showShare.showShareQQZone(getActivity(), false, tujiList.get(position).getTagName(), tujiList.get(position).getTagName(), tujiList.get(position).getShareUrl(), tujiList.get(position).getImageTagPath(), false);
									break;
								case R.id.share_weibo://新浪微博
									mPopWindows.dismiss();
									String txt = tujiList.get(position).getTagName() + tujiList.get(position).getShareUrl();
									showShare.showShareXinlangWeibo(getActivity(), false, txt, tujiList.get(position).getImageTagPath(), false);
									break;
								case R.id.tvCancel:
									// 取消
									mPopWindows.dismiss();
									break;
								case R.id.imgCopy:
									copy(tujiList.get(position).getShareUrl(), getActivity());
									mPopWindows.dismiss();
									break;
								default:
									break;
							}
						}
					});
					mPopWindows.showAtLocation((View) getActivity().getWindow().findViewById(android.R.id.content), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				}
			});
			return v;
		}
	}

	@SuppressLint("NewApi")
	private void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Stores the trimmed text in the system clipboard, then shows a success toast.
		clipBoard.setText(content.trim());
		Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();
	}

	@SuppressLint("NewApi")
	private String paste(Context context) {
		ClipboardManager cbb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns the trimmed clipboard text.
		return cbb.getText().toString().trim();
	}

	/**
	 * Sends the event id, current page and limit to the server. The reply goes to tuijiListener.
	 * The loading overlay is shown only when isSilent is false. The empty-state view is hidden
	 * before each request.
	 */
	private void getTujiList(boolean isSilent) {
		if (!isSilent) {
			rlLoading.setVisibility(View.VISIBLE);
		}
		rlNothingContent.setVisibility(View.GONE);
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id", QhhApplication.EVENTID);
		map.put("page", mPageIndex);
		map.put("limit", mLimit);
		QhhClient qhhClient = new QhhClient();
		qhhClient.getTujiList(tuijiListener, map);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandlerlv = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Refreshes the list only for messages with what == 1. Other messages are ignored.
			if (msg.what == 1) {
				imageListAdapter.notifyDataSetChanged();
			}
		}
	};

	BasicHttpListener tuijiListener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject jsonObject) {
			rlLoading.setVisibility(View.GONE);
			rlNetErrorContent.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);
			// Clearing happens before parsing. If a refresh reply then fails to parse, the list
			// stays empty and onFailure shows the network-error view.
			if (isRef) {
				tujiList.clear();
			}
			isRef = false;
			try {
				Gson gson = new Gson();
				// The "data" string is parsed into a TujiEntity, and its list is appended. A
				// missing key throws JSONException. A null list makes addAll throw
				// NullPointerException. Both cases are handled as a parse failure.
				TujiEntity entity = gson.fromJson(jsonObject.getString("data"), TujiEntity.class);
				ArrayList<TujiEntityList> listsData = entity.getData();
				tujiList.addAll(listsData);
			} catch (JsonSyntaxException | NullPointerException e) {
				e.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			}
			// An empty list after a successful reply shows the no-photos notice.
			if (tujiList.size() == 0) {
				rlNothingContent.setVisibility(View.VISIBLE);
			}
			imageListAdapter.notifyDataSetChanged();
			try {
				swipeRefreshLayout.setLoading(false);
			} catch (Exception e) {
			}
		}
		@Override
		public void onFailure(int statusCode, String msg) {
			// Undoes the increment made by load-more, so the same page is requested on the next
			// attempt. Page 1 never drops below 1.
			if (mPageIndex > 1) {
				mPageIndex--;
			}
			rlLoading.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setLoading(false);
			// The error view appears only when nothing is listed, so a failed load-more keeps the
			// rows already shown.
			if (tujiList.size() == 0) {
				rlNetErrorContent.setVisibility(View.VISIBLE);
			}
		}
	};

	@Subscribe
	public void onEventMainThread(EventYearSelect secect) {
		mPageIndex = 1;
		isRef = true;
		getTujiList(true);
	}

	@Subscribe
	public void onEventMainThread(EventSelect event) {
		// Scrolls the list back to its first row.
		lvImage.setSelection(0);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onRefresh(String action) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Retry swaps the error view for the loading view and requests page 1 after 100 ms.
			// The error view is shown only when tujiList is empty, so appending without setting
			// isRef still leaves only the new page.
			case R.id.tvReloading:
				rlNetErrorContent.setVisibility(View.GONE);
				rlLoading.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPageIndex = 1;
						getTujiList(true);
					}
				}, 100);
				break;
			default:
				break;
		}
	}
}
