/*
 * Lists the stages of the current event and opens a stage's detail screen on tap. getStageList
 * sends QhhApplication.EVENTID to QhhClient.getMainStageList, and the listener replaces mList with
 * the parsed stages and refreshes ListAdapter, which renders from mList. EventYearSelect clears
 * the list and reloads it, and EventSelect scrolls back to the top. The EventBus registration made
 * in onCreateView is dropped in onDestroy.
 */
package com.lanmetia.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.EntityStage;
import com.lanmetia.entity.EventSelect;
import com.lanmetia.entity.EventYearSelect;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.stage.ActivityStageDetail;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStage extends Fragment {
	private ListView lvStage;
	private ArrayList<EntityStage> mList;
	private ListAdapter mAdapter;
	private RelativeLayout ballView;
	private TextView tvNothingNotice, tvReloading;
	private RelativeLayout rlNetErrorContent, rlNothingContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_stage, container, false);
		if (view != null) {
			ViewGroup vp = (ViewGroup) view.getParent();
			if (vp != null) {
				vp.removeView(view);
			}
		}
		try {
			view = inflater.inflate(R.layout.fragment_stage, container, false);
		} catch (InflateException e) {

		}

		EventBus.getDefault().register(this);
		initView(view);
		return view;
	}

	private void initView(View view) {
		lvStage = (ListView) view.findViewById(R.id.lvStage);

		mList = new ArrayList<EntityStage>();
		// The loading panel starts hidden; getStageList, called a few lines below, shows it.
		ballView = (RelativeLayout) view.findViewById(R.id.rlLoading);
		ballView.setVisibility(View.GONE);

		rlNothingContent = (RelativeLayout) view
				.findViewById(R.id.rlNothingContent);
		rlNetErrorContent = (RelativeLayout) view
				.findViewById(R.id.rlNetErrorContent);
		tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.str_no_stage_info));

		tvReloading = (TextView) view.findViewById(R.id.tvReloading);
		// Retry hides the error panel and reloads 100 ms later.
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

		mAdapter = new ListAdapter();
		lvStage.setAdapter(mAdapter);
		getStageList();

		// Reads mList directly rather than through the adapter, whose getItem returns null;
		// course_id is the extra the detail screen receives.
		lvStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(),
						ActivityStageDetail.class);
				intent.putExtra("course_id", mList.get(position).getCourseId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Loading is shown and the empty notice hidden before each request, so an earlier notice does
	 * not stay over new data.
	 */
	private void getStageList() {
		ballView.setVisibility(View.VISIBLE);
		rlNothingContent.setVisibility(View.GONE);
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id", QhhApplication.EVENTID);
		new QhhClient().getMainStageList(getStageListListener, map);
	}

	BasicHttpListener getStageListListener = new BasicHttpListener() {
		private JSONArray data;

		@Override
		public void onSuccess(JSONObject jsonObject) {
			ballView.setVisibility(View.GONE);
			try {
				data = jsonObject.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			}
			ArrayList<EntityStage> stages = new Gson().fromJson(
					data.toString(),
					new TypeToken<ArrayList<EntityStage>>() {
					}.getType());
			// The list is replaced, not appended, so a reload shows only the latest stages; an
			// empty result shows the no-stage notice.
			mList.clear();
			mList.addAll(stages);
			if (mList.size() == 0) {
				rlNothingContent.setVisibility(View.VISIBLE);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errorType, String e) {
			ballView.setVisibility(View.GONE);
			if (mList.size() == 0) {
				rlNetErrorContent.setVisibility(View.VISIBLE);
			}
		}
	};

	private class ListAdapter extends BaseAdapter {
		ViewHolder holder;

		@Override
		public int getCount() {
			return mList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Newly inflated rows keep their holder as the view tag, and recycled rows reuse it,
			// which replaces the holder created on this line.
			holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_stage_list, null);

				holder.tvStageName = (TextView) convertView
						.findViewById(R.id.tvStageName);
				holder.tvStage = (TextView) convertView
						.findViewById(R.id.tvStage);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvStage.setText(mList.get(position).getCourseNum());
			holder.tvStageName.setText(mList.get(position).getCourseName());

			return convertView;
		}
	}

	private class ViewHolder {
		private TextView tvStage;
		private TextView tvStageName;
	}

	@Subscribe
	public void onEventMainThread(EventYearSelect event) {
		// The list is emptied and the view refreshed at once, so the previous event's stages
		// disappear before the new request returns.
		mList.clear();
		mAdapter.notifyDataSetChanged();
		getStageList();
	}

	@Subscribe
	public void onEventMainThread(EventSelect event) {
		// Scrolls to the first row only when a row exists.
		if (mList.size() > 0) {
			lvStage.setSelection(0);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
