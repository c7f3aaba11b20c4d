/*
 * Loads one rider's detail from the server and shows it in an expandable list. The rider's
 * identifier comes from the starting intent. The loading layer stays visible while the request
 * runs. On success, the JSON "data" object is mapped by Gson into a DriverDetailEntity. It fills a
 * header with profile fields and a blurred avatar, and gives each score record its own year group,
 * whose rows are that record's entries. On failure, an error layer appears whose reload button
 * repeats the request.
 */
package com.lanmetia.team;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.DriverDetailEntity;
import com.lanmetia.entity.DriverDetailEntity.Score;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.uimodle.ModelActivity;
import com.lanmetia.utils.FastBlurUtil;
import com.lanmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile header is attached in initUI, but the adapter is only set when a request succeeds,
 * so until then the list holds just the header.
 */
public class ActivityDriverDetail extends ModelActivity {

	private TextView tvReloading;
	private TextView tvName, tvUci, tvTeamName, tvNameBirthday, tvWeight;
	private DriverDetailEntity driverDetailEntity;
	private ImageView imgLogoBig;
	private TextView textView1;
	private ExpandableListView expandListView;

	/**
	 * One year label per score record, in the same order as the records in childArray.get(0); its
	 * size is the group count.
	 */
	private List<String> groupArray;
	/**
	 * Only element 0 is read by the adapter; it holds every Score record, so group i is backed by
	 * record i of that inner list.
	 */
	private List<List<Score>> childArray;
	private ListAdapter mAdapter;

	private RelativeLayout rlNetErrorContent;// 网络错误
	private RelativeLayout ballView;// 加载提示
	/**
	 * Taken from the intent extra "uci" and sent as the "uciNumber" request parameter.
	 */
	private String mUci;

	// 加载图片
	DisplayImageOptions options;
	private ImageLoader imageLoader;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_detail);
		initUI();
		initData();
	}

	private void initUI() {

		context = ActivityDriverDetail.this;
		setCenterTitle(View.VISIBLE, getResources().getString(R.string.str_driver_detail));
		mUci = ActivityDriverDetail.this.getIntent().getStringExtra("uci");
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setVisibility(View.GONE);

		// 加载图片
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_person)
				.showImageOnFail(R.drawable.ic_person)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoader = ImageLoader.getInstance();

		// 等待提示
		ballView = (RelativeLayout) findViewById(R.id.rlLoading);
		// Starts hidden; getDriverDetail makes it visible for each request.
		ballView.setVisibility(View.GONE);
		// 网络错误界面，重新加载数据
		rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
		tvReloading = (TextView) findViewById(R.id.tvReloading);
		tvReloading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				// The Handler is created inside a click callback, so it is bound to the main
				// thread, and the fetch runs there about 100 ms after the error layer is hidden.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						getDriverDetail();
					}
				}, 100);
			}
		});

		// 主体信息实现
		expandListView = (ExpandableListView) findViewById(R.id.expandListView);

		// 添加头部
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.layout_driver_detail_head, null);
		imgLogoBig = (ImageView) headerView.findViewById(R.id.ivLogoBig);
		tvTeamName = (TextView) headerView.findViewById(R.id.tvTeamName);
		tvName = (TextView) headerView.findViewById(R.id.tvName);
		tvUci = (TextView) headerView.findViewById(R.id.tvUci);
		tvNameBirthday = (TextView) headerView.findViewById(R.id.tvNameBirthday);
		tvWeight = (TextView) headerView.findViewById(R.id.tvWeight);
		
		// The header goes on the list here, before any adapter is set in onSuccess, because list
		// views on older platform versions reject headers added after setAdapter.
		expandListView.addHeaderView(headerView);
	}

	private void initData() {

		driverDetailEntity = new DriverDetailEntity();

		groupArray = new ArrayList<String>();
		childArray = new ArrayList<List<Score>>();

		// The two lists are created before the first request, because onSuccess appends to them
		// without creating them.
		getDriverDetail();
	}

	// 获取车手详情
	private void getDriverDetail() {
		// Shown here and hidden at the start of both onSuccess and onFailure, so it covers exactly
		// one request.
		ballView.setVisibility(View.VISIBLE);
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("uciNumber", mUci);
		QhhClient client = new QhhClient();
		client.getDriverDetail(getDriverDetailListener, params);
	}

	BasicHttpListener getDriverDetailListener = new BasicHttpListener() {
		private JSONObject data;

		@Override
		public void onSuccess(JSONObject result) {
			ballView.setVisibility(View.GONE);
			try {
				// If the response lacks a "data" object, the listener's own onFailure runs with
				// code 0, so the user sees the error layer and can reload.
				data = result.getJSONObject("data");
			} catch (JSONException e1) {
				e1.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			}
			driverDetailEntity = new Gson().fromJson(data.toString(),
					DriverDetailEntity.class);

			// 每年一个分组，全部成绩放在同一个子列表中
			int size = driverDetailEntity.getScore().size();
			List<Score> secondList = new ArrayList<Score>();
			for (int i = 0; i < size; i++) {
				groupArray.add(driverDetailEntity.getScore().get(i).getYear());
				secondList.add(driverDetailEntity.getScore().get(i));
			}
			childArray.add(secondList);
			
			setInfo();
			// The adapter reads groupArray and childArray directly, so it is created only after
			// both lists are filled.
			expandListView.setAdapter(new ExpandableAdapter(
					ActivityDriverDetail.this));

		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			ballView.setVisibility(View.GONE);
			rlNetErrorContent.setVisibility(View.VISIBLE);
			ToastUtil.showLong(context, errorMessage);
		}

	};

	// 设置头部信息
	private void setInfo() {
		// 头像

		imageLoader.displayImage(driverDetailEntity.getPlayerInfo().getLogo(),
				imgLogoBig, QhhApplication.optionsStageBg,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The image is blurred before display with FastBlurUtil.toBlur at radius
						// 2. It is also shown center-cropped, so it fills the header area.
						if (driverDetailEntity.getPlayerInfo().getLogo() != null) {
							Bitmap bmp = FastBlurUtil.toBlur(loadedImage, 2);
							ImageView img = (ImageView) view;
							img.setScaleType(ScaleType.CENTER_CROP);
							img.setImageBitmap(bmp);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		// ImageView alpha uses the 0–255 range, so 180 leaves the avatar at roughly 70% opacity.
		imgLogoBig.setAlpha(180);
		// 车队名字
		tvTeamName.setText(driverDetailEntity.getPlayerInfo().getName());
		tvName.setText(driverDetailEntity.getPlayerInfo().getNickname());
		tvUci.setText(getResources().getString(R.string.str_ucl) + "("
				+ driverDetailEntity.getPlayerInfo().getUciNumber() + ")");
		tvNameBirthday.setText(driverDetailEntity.getPlayerInfo().getNickname()
				+ " · " + driverDetailEntity.getPlayerInfo().getAge() + "岁 · "
				+ driverDetailEntity.getPlayerInfo().getBirthday());
		String strWeightHeight = driverDetailEntity.getPlayerInfo().getHeight()
				+ driverDetailEntity.getPlayerInfo().getWeight();
		// The line is hidden only when height and weight concatenate to an empty string. Otherwise
		// they are joined with "·", for example "180cm" and "70kg" give "180cm·70kg".
		if (strWeightHeight.equals("")) {
			tvWeight.setVisibility(View.GONE);
		} else {
			tvWeight.setText(driverDetailEntity.getPlayerInfo().getHeight()
					+ "·" + driverDetailEntity.getPlayerInfo().getWeight());
		}

	}

	// 数据填充类
	private class ViewHolderItem {
		private RelativeLayout rlTitle;
		private TextView tvDate;
			private TextView tvSort;
			private TextView tvStage;
			private TextView tvSolution;
		}

		private class ViewHolderItemHeard {
			private ImageView imgDowmUp;
			private TextView tvTitle;
		}

		public class ExpandableAdapter extends BaseExpandableListAdapter {

			Activity activity;
			ViewHolderItemHeard viewHolderItemHeard;
			ViewHolderItem viewHolderItem;

		/**
		 * The activity is stored, but the views are inflated with the outer context field.
		 */
		public ExpandableAdapter(Activity a) {
			activity = a;

		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The group position selects the Score record in childArray.get(0), and the child
			// position selects an entry inside that record's getSoreData list.
			Score score = childArray.get(0).get(groupPosition);
			return score.getSoreData().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which is consistent with hasStableIds returning false.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			Score score = childArray.get(0).get(groupPosition);
			// The number of rows under a year is the size of that record's getSoreData list.
			return score.getSoreData().size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A fresh holder is built on every call. When convertView is recycled, this holder is
			// replaced by the one stored in the view's tag, so the findViewById lookups run only
			// once per inflated row.
			viewHolderItem = new ViewHolderItem();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_driver_item, null);
				viewHolderItem.rlTitle = (RelativeLayout) convertView.findViewById(R.id.rlTitle);
				viewHolderItem.tvDate = (TextView) convertView
						.findViewById(R.id.tvDate);
				viewHolderItem.tvSort = (TextView) convertView
						.findViewById(R.id.tvSort);
				viewHolderItem.tvStage = (TextView) convertView
						.findViewById(R.id.tvStage);
				viewHolderItem.tvSolution = (TextView) convertView
						.findViewById(R.id.tvSolution);

				convertView.setTag(viewHolderItem);
			} else {
				viewHolderItem = (ViewHolderItem) convertView.getTag();
			}

			// The title row appears only above the first entry of each expanded year. Because
			// recycled rows keep their previous visibility, both branches must set it.
			if (childPosition == 0) {
				viewHolderItem.rlTitle.setVisibility(View.VISIBLE);
			} else {
				viewHolderItem.rlTitle.setVisibility(View.GONE);
			}
			
			// Every row of a group shows the year of its record. The sort, course number and
			// course name come from the entry at childPosition.
			viewHolderItem.tvDate.setText(childArray.get(0).get(groupPosition).getYear());
			viewHolderItem.tvSort.setText(childArray.get(0).get(groupPosition)
					.getSoreData().get(childPosition).getSort());
			viewHolderItem.tvStage.setText(childArray.get(0).get(groupPosition)
					.getSoreData().get(childPosition).getCourseNum());
			viewHolderItem.tvSolution.setText(childArray.get(0).get(groupPosition)
					.getSoreData().get(childPosition).getCourseName());			
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupArray.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupArray.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The same recycle pattern as getChildView is used: a new holder is used only when a
			// header row is inflated; otherwise the tagged holder is reused.
			viewHolderItemHeard = new ViewHolderItemHeard();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_driver_item_heard, null);
				viewHolderItemHeard.imgDowmUp = (ImageView) convertView
						.findViewById(R.id.imgDowmUp);
				viewHolderItemHeard.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
				convertView.setTag(viewHolderItemHeard);
			} else {
				viewHolderItemHeard = (ViewHolderItemHeard) convertView.getTag();
			}

			viewHolderItemHeard.tvTitle.setText(groupArray.get(groupPosition));
			// The arrow drawable is set on every bind, because a recycled header may come from a
			// group in the opposite expanded state.
			if (isExpanded) {
				viewHolderItemHeard.imgDowmUp.setBackgroundResource(R.drawable.icon_achievement_pull);
			} else {
				viewHolderItemHeard.imgDowmUp.setBackgroundResource(R.drawable.icon_achievement_drop_down);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true lets rows under a year receive selection and click events.
			return true;
		}

	}
}
