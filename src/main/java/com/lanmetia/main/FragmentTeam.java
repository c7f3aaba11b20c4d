/*
 * Shows the teams of the current event, fetched from the server in one of two orders: grouped by
 * initial letter (flag 1) or grouped by grade (flag 2). getTeamList sends the event id and the
 * current flag, and the shared listener works out from the reply's keys which order came back. It
 * flattens the grouped data into mList or gList and refreshes the adapter. The adapter, the scroll
 * listener and the item click all read flag to choose between those two flat lists. finishOrder1
 * and finishOrder2 record which orders are already loaded, so toggling the sort reuses them; a
 * year change clears both and fetches again.
 */
package com.lanmetia.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.EntityTeam;
import com.lanmetia.entity.EntityTeam.TeamInfomation;
import com.lanmetia.entity.EntityTeamGrade;
import com.lanmetia.entity.EntityTeamGrade.TeamInfomationGrade;
import com.lanmetia.entity.EventSelect;
import com.lanmetia.entity.EventYearSelect;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.team.ActivityTeamDetail;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球队列表页面
 */

public class FragmentTeam extends Fragment implements RadioBtnRefresh{
	/**排序类型 1为字母排序 2为级别排序*/
	private int flag = 1;
	/**图片加载器*/
	private ImageLoader imageLoader;
	/**队伍数据对象*/
	private EntityTeam entityTeams;
	/**
	 * Flat list of teams in letter order, each tagged with its letter by getData; the views read
	 * it while flag is 1.
	 */
	private ArrayList<EntityTeam.TeamInfomation> mList;
	/**等级数据对象*/
	private EntityTeamGrade entityGrade;
	/**
	 * Flat list of teams in grade order, built by getGradeData; the views read it while flag is 2.
	 */
	private ArrayList<TeamInfomationGrade> gList;
	/**总的列表中嵌套一个列表*/
	private ArrayList<ArrayList<EntityTeam.TeamInfomation>> totalList;
	/**
	 * Grade groups in the fixed order world, inter, ordinary, used only while flattening them into
	 * gList.
	 */
	private ArrayList<ArrayList<TeamInfomationGrade>> gradeList;
	private ListAdapter listAdapter;
	/**控件*/
	private ImageView ivSort;
	private ListView lvTeam;
	private RelativeLayout rlLevel,ballView,rlNothingContent,rlNetErrorContent;
	private TextView tvLevel,tvNothingNotice, tvReloading;
	
	/**字母数组*/
	private String[] mLetter = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * Set true once a reply for letter order (1) or grade order (2) has been parsed; while true,
	 * toggling to that order only redraws from the cached list instead of fetching again.
	 */
	private boolean finishOrder1 = false,finishOrder2 = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = null;
		
		mView = inflater.inflate(R.layout.fragment_team, container, false);
		if (mView != null) {  
            ViewGroup p = (ViewGroup) mView.getParent();  
            if (p != null) {  
                p.removeView(mView);  
            }  
        }
		try {  
			mView = inflater.inflate(R.layout.fragment_team, container, false);  
	    } catch (InflateException e) {  
	         
	    }  
		// Pairs with the unregister in onDestroy; the two @Subscribe handlers only receive events
		// while the fragment is registered.
		EventBus.getDefault().register(this);
		// initView must run before initData, because initData attaches the adapter to lvTeam and
		// starts the first request.
		initView(mView);
		initData();
		return mView;
	}
	
	private void initView(View mView){
		ivSort = (ImageView)mView.findViewById(R.id.ivSort);
		lvTeam = (ListView)mView.findViewById(R.id.lvTeam);
		rlNothingContent = (RelativeLayout)mView.findViewById(R.id.rlNothingContent);
		rlNetErrorContent = (RelativeLayout)mView.findViewById(R.id.rlNetErrorContent);
		tvNothingNotice = (TextView)mView.findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.str_no_team_info));
		tvReloading = (TextView)mView.findViewById(R.id.tvReloading);
		rlLevel = (RelativeLayout)mView.findViewById(R.id.rlLevel);
		tvLevel = (TextView)mView.findViewById(R.id.tvLevel);
		tvLevel.setVisibility(View.GONE);
		
		// Reload hides the error panel and fetches again after 100 ms, posted on the main thread,
		// using whatever flag is current then.
		tvReloading.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable(){    
					@Override
					public void run() {    
						getTeamList();
					}    
				}, 100);
			}
		});
		ballView = (RelativeLayout)mView.findViewById(R.id.rlLoading);
		ballView.setVisibility(View.GONE);
		
		// Toggles between letter and grade order and hides the floating header until getView shows
		// it again. The adapter is notified at once so getCount switches to the other list; if
		// that order was never loaded, a request is also sent and its reply refreshes the list
		// again.
		ivSort.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlLevel.setVisibility(View.GONE);
				if (1 == flag) {
					flag = 2;
					if (!finishOrder2) {
						listAdapter.notifyDataSetChanged();
						getTeamList();
					} else {
						listAdapter.notifyDataSetChanged();
					}
				} else {
					flag = 1;
					if (!finishOrder1) {
						listAdapter.notifyDataSetChanged();
						getTeamList();
					} else {
						listAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	/**
	 * Creates the empty lists and the adapter before attaching it, so getCount returns 0 until the
	 * first reply arrives; then installs the scroll and click listeners and sends the first
	 * request.
	 */
	private void initData(){
		totalList = new ArrayList<ArrayList<EntityTeam.TeamInfomation>>();
		gradeList = new ArrayList<ArrayList<TeamInfomationGrade>>();
		entityTeams = new EntityTeam();
		entityGrade = new EntityTeamGrade();
		imageLoader = ImageLoader.getInstance();
		mList = new ArrayList<TeamInfomation>();
		gList = new ArrayList<EntityTeamGrade.TeamInfomationGrade>();
		listAdapter = new ListAdapter();
		lvTeam.setAdapter(listAdapter);
		lvTeam.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			// Keeps the floating header tvLevel showing the group of the top visible row: the
			// letter in letter order, or the grade name in grade order.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				rlLevel.bringToFront();
				// Past the first row, the index comes from getFirstVisiblePosition into the list
				// flag selects; at the top, the first entry is used, and only when that list is
				// not empty.
				if (firstVisibleItem > 0) {
					if (1 == flag) {
						tvLevel.setText(mList.get(lvTeam.getFirstVisiblePosition()).getLetter());
					} else {
						tvLevel.setText(gList.get(lvTeam.getFirstVisiblePosition()).getGradeName());
					}
				} else {
					if (1 == flag) {
						if (mList.size() > 0) {
							tvLevel.setText(mList.get(0).getLetter());
						}
					} else {
						if (gList.size() > 0) {
							tvLevel.setText(gList.get(0).getGradeName());
						}
					}
				}
			}
		});
		
		lvTeam.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ActivityTeamDetail.class);
				// The teamId extra is the team code from the list flag selects; position indexes
				// that list directly because the list view has no header rows.
				intent.putExtra("teamId", flag == 1 ? mList.get(position).getCode() : gList.get(position).getCode());
				startActivity(intent);
			}
		});
		getTeamList();
	}
	
	/**
	 * Shared by every getTeamList call. A reply can arrive after the user has toggled the sort, so
	 * it is routed by its content rather than by flag.
	 */
	BasicHttpListener getTeamListen = new BasicHttpListener() {
		
		private JSONObject data;
		@SuppressWarnings("serial")
		@Override
		public void onSuccess(JSONObject jsonObject) {
			ballView.setVisibility(View.GONE);
			try {
				// A reply without a data object is passed to onFailure with code 0.
				data = jsonObject.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			}
			
			// 按回复的排序类型解析（字母排序的回复有A-Z），回复到时排序可能已切换
			if (data.has("A")) {
				finishOrder1 = true;
				// Gson fills an EntityTeam from the data object, and getData then flattens it into
				// mList.
				entityTeams = new Gson().fromJson(data.toString(),new TypeToken<EntityTeam>() {}.getType());
				getData();
			} else {
				finishOrder2 = true;
				entityGrade = new Gson().fromJson(data.toString(),new TypeToken<EntityTeamGrade>() {}.getType());
				getGradeData();
			}
			
			// Redraws with the list flag currently selects; if the reply was for the other order,
			// its list stays cached for the next toggle.
			listAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onFailure(int code, String msg) {
			ballView.setVisibility(View.GONE);
			rlLevel.setVisibility(View.GONE);
			if (mList.size() == 0) {
				rlNetErrorContent.setVisibility(View.VISIBLE);
			}
		}
	}; 
	
	/**
	 * Shows the loading view and hides the header and the empty notice, then sends event_id from
	 * QhhApplication.EVENTID and order set to flag; the reply goes to getTeamListen.
	 */
	private void getTeamList() {
		ballView.setVisibility(View.VISIBLE);
		tvLevel.setVisibility(View.GONE);
		rlNothingContent.setVisibility(View.GONE);
		Map<Object,Object> params = new HashMap<Object,Object>();
		params.put("event_id", QhhApplication.EVENTID);
		params.put("order", flag);
		new QhhClient().getTeamList(getTeamListen, params);
		
	}
	
	/**
	 * Rebuilds gList by concatenating the world, inter and ordinary groups in that order, so rows
	 * with the same grade name sit next to each other as the adapter's header logic expects. For
	 * example, 2 world, 0 inter and 3 ordinary teams give a gList of 5, with the world teams at
	 * positions 0 and 1.
	 */
	private void getGradeData(){
		gradeList.clear();
		gList.clear();
		gradeList.add(entityGrade.getWorld());
		gradeList.add(entityGrade.getInter());
		gradeList.add(entityGrade.getOrdinary());
		
		for (int i = 0; i < gradeList.size(); i++) {
			for (int j = 0; j < gradeList.get(i).size(); j++) {
				if (gradeList.get(i).size() > 0) {
					gList.add(gradeList.get(i).get(j));
				}
			}
		}
		
		// An empty result shows the empty notice and keeps the floating header hidden.
		if (gList.size() == 0) {
			rlNothingContent.setVisibility(View.VISIBLE);
			tvLevel.setVisibility(View.GONE);
		} else {
			tvLevel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds mList from the 26 letter groups in A to Z order, tagging each team with mLetter[i]
	 * as it is added, since the reply groups teams by key rather than storing a letter on each
	 * team. For example, 1 team under A and 2 under C give mList [A, C, C], with the C teams at
	 * positions 1 and 2.
	 */
	private void getData(){
		totalList.clear();
		mList.clear();
		totalList.add(entityTeams.getA());
		totalList.add(entityTeams.getB());
		totalList.add(entityTeams.getC());
		totalList.add(entityTeams.getD());
		totalList.add(entityTeams.getE());
		totalList.add(entityTeams.getF());
		totalList.add(entityTeams.getG());
		totalList.add(entityTeams.getH());
		totalList.add(entityTeams.getI());
		totalList.add(entityTeams.getJ());
		totalList.add(entityTeams.getK());
		totalList.add(entityTeams.getL());
		totalList.add(entityTeams.getM());
		totalList.add(entityTeams.getN());
		totalList.add(entityTeams.getO());
		totalList.add(entityTeams.getP());
		totalList.add(entityTeams.getQ());
		totalList.add(entityTeams.getR());
		totalList.add(entityTeams.getS());
		totalList.add(entityTeams.getT());
		totalList.add(entityTeams.getU());
		totalList.add(entityTeams.getV());
		totalList.add(entityTeams.getW());
		totalList.add(entityTeams.getX());
		totalList.add(entityTeams.getY());
		totalList.add(entityTeams.getZ());
		
		for (int i = 0; i < totalList.size(); i++) {
			for (int j = 0; j < totalList.get(i).size(); j++) {
				if (totalList.get(i).size() > 0) {
					// Index i matches the order of the groups added above, so mLetter[i] is that
					// group's letter.
					totalList.get(i).get(j).setLetter(mLetter[i]);
					mList.add(totalList.get(i).get(j));
				}
			}
		}
		
		if (mList.size() == 0) {
			rlNothingContent.setVisibility(View.VISIBLE);
			tvLevel.setVisibility(View.GONE);
		} else {
			tvLevel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Serves mList or gList according to flag; getItem and getItemId return placeholders, so
	 * callers read the lists directly.
	 */
	private class ListAdapter extends BaseAdapter{
		ViewHolder holder;

		@Override
		public int getCount() {
			return flag == 1 ? mList.size() : gList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		TeamInfomation team;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is created on every call, but a recycled row replaces it with the
			// holder stored in its tag, so each row looks up its child views only once.
			holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_team_order_letter, null);
				holder.rlLetter = (RelativeLayout)convertView.findViewById(R.id.rlLetter);
				holder.tvLetter = (TextView)convertView.findViewById(R.id.tvLetter);
				holder.rlTeamDetial = (RelativeLayout)convertView.findViewById(R.id.rlTeamDetial);
				holder.ivTeamLogo = (ImageView)convertView.findViewById(R.id.ivTeamLogo);
				holder.tvTeamName = (TextView)convertView.findViewById(R.id.tvTeamName);
				holder.tvAbbreviate = (TextView)convertView.findViewById(R.id.tvAbbreviate);
				holder.ivLine = (ImageView)convertView.findViewById(R.id.ivLine);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			// A row shows its letter header only when it is the first row or its letter differs
			// from the previous row's; otherwise the header is hidden and a divider line is shown.
			// For [A, C, C], rows 0 and 1 show headers and row 2 shows a divider.
			if (1 == flag) {
				team = mList.get(position);
				if (position > 0) {
					if (team.getLetter().equals(mList.get(position - 1).getLetter())) {
						holder.rlLetter.setVisibility(View.GONE);
						holder.ivLine.setVisibility(View.VISIBLE);
					} else {
						holder.rlLetter.setVisibility(View.VISIBLE);
						holder.ivLine.setVisibility(View.GONE);
					}
				} else {
					holder.rlLetter.setVisibility(View.VISIBLE);
					holder.ivLine.setVisibility(View.GONE);
				}
				holder.tvLetter.setText(team.getLetter());
				imageLoader.displayImage(team.getLogo(), holder.ivTeamLogo,QhhApplication.optionsPerson);
				holder.tvTeamName.setText(team.getName());
				holder.tvAbbreviate.setText(team.getCode());
				
			} else {
				// Same header rule as letter order, comparing grade names of neighbouring gList
				// entries.
				if (position > 0) {
					if (gList.get(position).getGradeName().equals(gList.get(position - 1).getGradeName())) {
						holder.rlLetter.setVisibility(View.GONE);
						holder.ivLine.setVisibility(View.VISIBLE);
					} else {
						holder.rlLetter.setVisibility(View.VISIBLE);
						holder.ivLine.setVisibility(View.GONE);
					}
				} else {
					holder.rlLetter.setVisibility(View.VISIBLE);
					holder.ivLine.setVisibility(View.GONE);
				}
				holder.tvLetter.setText(gList.get(position).getGradeName());
				imageLoader.displayImage(gList.get(position).getLogo(), holder.ivTeamLogo,QhhApplication.optionsPerson);
				holder.tvTeamName.setText(gList.get(position).getName());
				holder.tvAbbreviate.setText(gList.get(position).getCode());
			}
		
			// Shows the floating header once any row has been drawn; the sort toggle, failures and
			// year changes hide it again.
			rlLevel.setVisibility(View.VISIBLE);
			return convertView;
		}
		
	}
	
	/**
	 * Holds one row's child views, stored as the row's tag.
	 */
	private class ViewHolder{
		private RelativeLayout rlLetter,rlTeamDetial;
		private ImageView ivTeamLogo,ivLine;
		private TextView tvLetter,tvTeamName,tvAbbreviate;
	}
	
	@Subscribe
	public void onEventMainThread(EventYearSelect event){
		totalList.clear();
		mList.clear();
		gradeList.clear();
		gList.clear();
		listAdapter.notifyDataSetChanged();
		finishOrder1 = false;
		finishOrder2 = false;
		rlLevel.setVisibility(View.GONE);
		getTeamList();
	}
	
	@Subscribe
	public void onEventMainThread(EventSelect event){
		lvTeam.setSelection(0);
	}
	
	@Override
	public void onDestroy() {
		// Unregisters before the fragment is destroyed, so EventBus no longer delivers events to
		// it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Required by RadioBtnRefresh; it does nothing in this fragment.
	 */
	@Override
	public void onRefresh(String string) {
	}
}
