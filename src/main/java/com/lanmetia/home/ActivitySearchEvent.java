/*
 * Searches riders by the nickname typed in the box and lists the matches; tapping one opens
 * ActivityDriverDetail with that rider's UCI number. The search button and the reload button on
 * the error view both call getSearch. It hides the empty and error views, shows the loading view
 * and sends the trimmed text. searchListen parses the "data" array into PlayerInfo objects, swaps
 * in the list the adapter reads, and shows the empty view when nothing matched. A network failure
 * or a null parse result shows the error view instead.
 */
package com.lanmetia.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.DriverDetailEntity.PlayerInfo;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.team.ActivityDriverDetail;
import com.lanmetia.uimodle.ModelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 按名字搜索车手，点击进入车手详情
 */
public class ActivitySearchEvent extends ModelActivity {

	private EditText etSearch;
	private RelativeLayout ballView;// 加载提示
	private RelativeLayout rlNothingContent;// 没有结果
	private RelativeLayout rlNetErrorContent;// 网络错误
	/**
	 * Replaced, not modified, by each successful search. The adapter and the item click handler
	 * read this field on every call, so reassigning it and calling notifyDataSetChanged refreshes
	 * both.
	 */
	private List<PlayerInfo> playerList = new ArrayList<>();
	private SearchAdapter mAdapter = new SearchAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_event);
		setCenterTitle(0, getString(R.string.str_search));
		etSearch = (EditText) findViewById(R.id.etSearch);
		ballView = (RelativeLayout) findViewById(R.id.rlLoading);
		// Hidden at start because nothing is requested until the user taps search.
		ballView.setVisibility(View.GONE);
		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
		((TextView) findViewById(R.id.tvNothingNotice)).setText(R.string.str_no_search_result);
		View.OnClickListener searchClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSearch();
			}
		};
		findViewById(R.id.tvSearch).setOnClickListener(searchClick);
		findViewById(R.id.tvReloading).setOnClickListener(searchClick);
		ListView lvSearch = (ListView) findViewById(R.id.lvSearch);
		lvSearch.setAdapter(mAdapter);
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivitySearchEvent.this, ActivityDriverDetail.class);
				// Only the UCI number is passed on, under the "uci" extra key.
				intent.putExtra("uci", playerList.get(position).getUciNumber());
				startActivity(intent);
			}
		});
	}

	/** 按输入的名字搜索 */
	private void getSearch() {
		rlNothingContent.setVisibility(View.GONE);
		rlNetErrorContent.setVisibility(View.GONE);
		ballView.setVisibility(View.VISIBLE);
		Map<Object, Object> searchMap = new HashMap<>();
		// Trimmed, so "  Li " searches for "Li"; an empty box still sends a request with an empty
		// nickname.
		searchMap.put("nickname", etSearch.getText().toString().trim());
		new QhhClient().getSearch(searchListen, searchMap);
	}

	BasicHttpListener searchListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject response) {
			ballView.setVisibility(View.GONE);
			List<PlayerInfo> found = new Gson().fromJson(response.optString("data"), new TypeToken<List<PlayerInfo>>() {
			}.getType());
			// Gson returns null for empty input, which optString yields when "data" is missing.
			// That case is treated as a failure, so the error view shows instead of an empty list.
			if (found == null) {
				// Calling onFailure directly reuses its hiding of the loader and showing of the
				// error view; its code and message arguments are not read there.
				onFailure(0, null);
				return;
			}
			playerList = found;
			mAdapter.notifyDataSetChanged();
			// The empty view appears only for a successful reply with zero matches; getSearch hid
			// it before the request, so a later non-empty result leaves it hidden.
			if (playerList.size() == 0) {
				rlNothingContent.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFailure(int errCode, String errMessage) {
			ballView.setVisibility(View.GONE);
			rlNetErrorContent.setVisibility(View.VISIBLE);
		}
	};

	class SearchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return playerList.size();
		}

		@Override
		public Object getItem(int position) {
			return playerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; every field is overwritten below, so no value
			// from the row's previous rider remains.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_search_driver, parent, false);
			}
			PlayerInfo player = playerList.get(position);
			((TextView) convertView.findViewById(R.id.tvName)).setText(player.getNickname());
			((TextView) convertView.findViewById(R.id.tvTeamName)).setText(player.getName());
			// Loads the logo in the background, with the person drawable shown while loading, for
			// a missing URL and on error.
			QhhApplication.imageLoader.displayImage(player.getLogo(),
					(ImageView) convertView.findViewById(R.id.ivLogo), QhhApplication.optionsPerson);
			return convertView;
		}
	}
}
