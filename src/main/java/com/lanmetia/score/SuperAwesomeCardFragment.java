/*
 * Shows one course's rankings as a list of sections, each holding a short ranking table for one
 * category. When the view is ready and visible, lazyLoad posts LOAD_DATA, which binds the views,
 * resets the lists and calls getAllScore. The HTTP listener passes the response's "data" string to
 * an AsyncTask, which parses it with Gson into nine category lists and fills tabTitles and
 * tabTitleCh side by side. onPostExecute then shows the empty panel or attaches ScoreListAdapter,
 * and each of its rows nests a RightAdapter picked by a category tag from "0" to "8". Row taps
 * open driver or team detail screens, and "more" opens ActivityScoreDetail.
 */
package com.lanmetia.score;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmetia.R;
import com.lanmetia.entity.EventSelect;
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
import com.lanmetia.loading.BallView;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.team.ActivityDriverDetail;
import com.lanmetia.team.ActivityTeamDetail;
import com.lanmetia.utils.MatrixPxDipUtil;
import com.lanmetia.views.LazyFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperAwesomeCardFragment extends LazyFragment implements View.OnClickListener {

	private static final String ARG_POSITION = "title";

	// 所有scoreList
	private ScoreAllEntity scoreAllEntity;
	// StagePersonalRank：赛段个人成绩
	private ArrayList<ScoreStagePersonalRank> scoreStagePersonalRankList;
	// TotalPersonalRank：累计个人成绩
	private ArrayList<ScoreTotalPersonalRank> scoreTotalPersonalRankList;
	// TotalTeamRank：累计团队成绩
	private ArrayList<ScoreTotalTeamRank> scoreTotalTeamRankList;
	// sprint：累计冲刺排名
	private ArrayList<ScoreSprintRank> scoreSprintRankList;
	// totalClimbingRankList：累计爬坡排名
	private ArrayList<ScoreTotalClimbingRank> scoreTotalClimbingRankList;
	// StageTeamRank：赛段团体成绩
	private ArrayList<ScoreStageTeamRank> scoreStageTeamRankList;
	// AsiasBest：亚洲最佳个人成绩
	private ArrayList<ScoreAsiasBestPersonalRank> scoreAsiasBestPersonalRankList;
	// scoreAsiasBestTeamRankList：亚洲最佳团体成绩
	private ArrayList<ScoreAsiasBestTeamRank> scoreAsiasBestTeamRankList;
	// TotalAsiasBestTeamRank：亚洲最佳累计团体成绩
	private ArrayList<ScoreTotalAsiasBestTeamRank> scoreTotalAsiasBestTeamRankList;

	// Tab名字的list
	private ArrayList<String> tabTitles;
	/**
	 * Display heading for each section. It stays index-aligned with tabTitles, which holds the
	 * matching category tag; doInBackground appends to both together, and ScoreListAdapter reads
	 * both by the same position.
	 */
	private ArrayList<String> tabTitleCh;

	// memeber parameters
	private String courseId = "1";
	/**
	 * Replaced in onCreate by the "tsName" argument. When it equals "累计成绩", doInBackground leaves
	 * out the stage-only categories with tags 0, 4 and 7.
	 */
	private String titleName = "成绩名称";
	private int totalCount = 0;
	/**
	 * Set true once onCreateView has inflated the layout and cleared again when LOAD_DATA runs, so
	 * loading starts at most once per view creation.
	 */
	private boolean isPrepared;
	/**
	 * Kept across onCreateView calls. It is detached from its old parent before a new layout is
	 * inflated.
	 */
	private View views;
	private BallView ballLoading;
	private RelativeLayout rlNetErrorContent;
	private RelativeLayout rlNothingContent;

	private TextView tvReload;
	private ListView lvScoreList;

	private RightAdapter mAdapterRight;
	private ScoreListAdapter mAdapterScore;

	private int paddingHoriz;
	private int paddingVertical;
	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper. It delays
	 * LOAD_DATA and lets setUserVisibleHint cancel it.
	 */
	private Handler mHandler = new Handler();
	float mFirstX = 0;
	float mFirstY = 0;

	/**
	 * 此方法为初始化Fragment时调用到
	 * 
	 * @param courseId
	 * @param tabTitle
	 * @return
	 */
	public static SuperAwesomeCardFragment newInstances(String courseId,
			String tabTitle) {
		SuperAwesomeCardFragment fragment = new SuperAwesomeCardFragment();
		Bundle bundle = new Bundle();
		// These keys must match what onCreate reads back. Arguments in the Bundle are restored
		// when Android recreates the fragment; plain fields are not.
		bundle.putString("ts", courseId);
		bundle.putString("tsName", tabTitle);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 设置赛段id
	 * 
	 * @param courseId
	 */
	public void setCourseId(String courseId) {
		// A value set before onCreate is overwritten there by the "ts" argument. The value is only
		// read by later getAllScore calls.
		this.courseId = courseId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires creation through newInstances. Without arguments, getArguments() returns null
		// and this line throws.
		courseId = getArguments().getString("ts");
		titleName = getArguments().getString("tsName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		/**
		 * 当每次想要重新加载组件的时候，先判断当前父组件是否存在，存在的话删除，然后再重新添加。
		 */
		if (views != null) {
			// The cached view may still be attached to the container from an earlier onCreateView,
			// and a view can have only one parent.
			ViewGroup parent = (ViewGroup) views.getParent();
			if (parent != null) {
				parent.removeView(views);
			}
		}

		try {
			// 加载布局过程最好放在try里面，因为在加载一些具有特殊样式的布局时可能会抛出InflateException
			views = inflater.inflate(R.layout.fragment_score_list_last,
					container, false);
		} catch (InflateException e) {
		}

		// Subscribes to EventSelect. This is paired with the unregister in onDestroyView, so each
		// view lifetime registers exactly once.
		EventBus.getDefault().register(SuperAwesomeCardFragment.this);

		// lazyLoad also checks the inherited isVisible flag, so this call only posts the load when
		// the page is already showing.
		isPrepared = true;
		lazyLoad();
		return views;
	}

	/**
	 * Clears isPrepared first, so another lazyLoad before the next onCreateView posts nothing.
	 * initView must run before getAllScore, because getAllScore and the listener use the panels it
	 * finds. initData also creates the adapter before any response can arrive.
	 */
	private Runnable LOAD_DATA = new Runnable() {
		@Override
		public void run() {
			isPrepared = false;
			initView(views);
			initData();
			getAllScore();
		}
	};

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// The 10 ms delay lets setUserVisibleHint(false) remove the task if the page is hidden
		// right away, for example while swiping past it.
		mHandler.postDelayed(LOAD_DATA, 10);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			// This only drops a LOAD_DATA that has not run yet. A request already in flight still
			// completes and updates the views.
			mHandler.removeCallbacks(LOAD_DATA);
		}
	}

	/**
	 * 初始化外层view
	 */
	private void initView(View views) {

		// loading图
		ballLoading = (BallView) views.findViewById(R.id.ballLoading);

		rlNetErrorContent = (RelativeLayout) views
				.findViewById(R.id.rlNetErrorContent);
		rlNothingContent = (RelativeLayout) views
				.findViewById(R.id.rlNothingContent);

		tvReload = (TextView) views.findViewById(R.id.tvReloading);
		// Retries the same request for the current courseId after the network error panel was
		// shown.
		tvReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getAllScore();
			}
		});

		lvScoreList = (ListView) views.findViewById(R.id.lvScoreList);
		// 去掉listview分割线，一个属性即可
		lvScoreList.setDivider(null);
	}

	private void initData() {
		// 初始化数据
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

		// Converts 10 dp and 6 dp to pixels for the current screen density.
		paddingHoriz = MatrixPxDipUtil.dip2px(getActivity(), 10);
		paddingVertical = MatrixPxDipUtil.dip2px(getActivity(), 6);

		// listview：成绩读完后才设给lvScoreList（后台线程改这些list时列表不能读它们）
		mAdapterScore = new ScoreListAdapter();

	}

	// 获取所有成绩
	private void getAllScore() {
		// Resets both result panels and shows the loading animation, so a retry starts from a
		// clean state.
		rlNothingContent.setVisibility(View.GONE);
		rlNetErrorContent.setVisibility(View.GONE);
		ballLoading.setVisibility(View.VISIBLE);

		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("course_id", courseId);
		// Sends course_id and limit "3" as the request parameters. The sections show whatever rows
		// come back; the full ranking is reached through ActivityScoreDetail.
		params.put("limit", "3");

		QhhClient qhhClient = new QhhClient();
		qhhClient.getStageAllRank(allScoreListen, params);
	}

	/**
	 * Handles the ranking request. Loading is hidden before parsing, and a response without a
	 * "data" string is sent to onFailure, which shows the network error panel.
	 */
	BasicHttpListener allScoreListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {

			ballLoading.setVisibility(View.GONE);

			String datas = null;
			try {
				datas = response.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, "数据解析失败");
				return;
			}
			// A new task is created on every success because an AsyncTask instance can execute
			// only once. Gson parsing runs off the main thread.
			ASncyUpdateContacts backGruoundUpdate = new ASncyUpdateContacts();
			backGruoundUpdate.execute(datas);
		}

		@Override
		public void onFailure(int code, String msg) {
			rlNetErrorContent.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * Parses the "data" string off the main thread and fills the shared list fields. onPostExecute
	 * then runs on the main thread and reads the result.
	 */
	private class ASncyUpdateContacts extends AsyncTask<String, String, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {
			Gson gson = new Gson();
			// Replaces the lists made in initData with the ones Gson parsed. The getter names map
			// each JSON group to its category field.
			scoreAllEntity = gson.fromJson(params[0],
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
			// The order of these checks fixes the order of the sections. Example: titleName "累计成绩"
			// with non-empty stage personal and total personal lists, and all others empty, gives
			// tabTitles ["1"] and tabTitleCh ["累计个人成绩 "].
			if (scoreStagePersonalRankList.size() > 0
					&& !titleName.equals("累计成绩")) {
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
			if (scoreStageTeamRankList.size() > 0
					&& !titleName.equals("累计成绩")) {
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
			if (scoreAsiasBestTeamRankList.size() > 0
					&& !titleName.equals("累计成绩")) {
				tabTitleCh.add("亚洲最佳团体成绩");
				tabTitles.add("7");
			}
			if (scoreTotalAsiasBestTeamRankList.size() > 0) {
				tabTitleCh.add("亚洲最佳累计团体成绩 ");
				tabTitles.add("8");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// No category had rows, so the empty panel is shown. Otherwise the adapter is attached
			// only now, after the background writes have finished.
			if (tabTitleCh.size() == 0) {
				rlNothingContent.setVisibility(View.VISIBLE);
			} else {
				rlNothingContent.setVisibility(View.GONE);
				lvScoreList.setAdapter(mAdapterScore);
			}
		}
	}

	/**
	 * One row per entry in tabTitles. Each row shows a heading, a nested RightAdapter table for
	 * that tag, and a "more" link.
	 */
	private class ScoreListAdapter extends BaseAdapter {

		ScoreRankWrapHolder scoreRankWrapHolder;

		@Override
		public int getCount() {
			return tabTitles.size();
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

			// View-holder pattern. A recycled row already carries its holder in the tag, so
			// findViewById runs only when the row is first created.
			if (convertView == null) {
				// 新建对象
				scoreRankWrapHolder = new ScoreRankWrapHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_score_wrap, null);
				scoreRankWrapHolder.tvStagePersonalRank = (TextView) convertView
						.findViewById(R.id.tvStagePersonalRank);
				scoreRankWrapHolder.lvStagePersonalRankRight = (ListView) convertView
						.findViewById(R.id.lvStagePersonalRankRight);
				scoreRankWrapHolder.tvMoreAll = (TextView) convertView
						.findViewById(R.id.tvMoreAll);
				// Turns the link gray while pressed and restores the green on release or cancel.
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				scoreRankWrapHolder.tvMoreAll.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						switch (action) {
						case MotionEvent.ACTION_DOWN:
							((TextView) v).setTextColor(getResources()
									.getColor(R.color.gray));
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							((TextView) v).setTextColor(getResources()
									.getColor(R.color.green_204976));
							break;
						}
						return false;
					}
				});
				convertView.setTag(scoreRankWrapHolder);
			} else {
				scoreRankWrapHolder = (ScoreRankWrapHolder) convertView
						.getTag();
			}
			// Both lists are filled together, so checking both sizes guards against binding before
			// any section exists.
			if (tabTitles.size() > 0 && tabTitleCh.size() > 0) {
				scoreRankWrapHolder.tvStagePersonalRank.setText(tabTitleCh
						.get(position));
				// A new RightAdapter is made on every bind, so a recycled row shows the category
				// for its current position, not the one it showed before.
				scoreRankWrapHolder.lvStagePersonalRankRight
						.setAdapter(new RightAdapter(tabTitles.get(position)));
			}
			// The listener is reattached on every bind so that the captured position matches the
			// row's current section.
			scoreRankWrapHolder.tvMoreAll
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(),
									ActivityScoreDetail.class);
							intent.putExtra("courseId", courseId);
							// Passes the course id, heading and category tag, so the detail screen
							// can show the same ranking.
							intent.putExtra("titleCh", tabTitleCh.get(position));
							intent.putExtra("type", tabTitles.get(position));
							startActivity(intent);
						}
					});

			return convertView;
		}

	}

	/**
	 * Renders the rows of one category. SocreTag selects which of the fragment's nine lists
	 * supplies the rows and the column labels.
	 */
	private class RightAdapter extends BaseAdapter {
		public String SocreTag = "0";
		RightHolder rightHolder;

		public RightAdapter(String scoreTag) {
			this.SocreTag = scoreTag;
		}

		@Override
		public int getCount() {
			// An unknown tag yields zero rows, so getView is never called for it.
			if (SocreTag.equals("0")) {
				return scoreStagePersonalRankList.size();
			} else if (SocreTag.equals("1")) {
				return scoreTotalPersonalRankList.size();
			} else if (SocreTag.equals("2")) {
				return scoreSprintRankList.size();
			} else if (SocreTag.equals("3")) {
				return scoreTotalClimbingRankList.size();
			} else if (SocreTag.equals("4")) {
				return scoreStageTeamRankList.size();
			} else if (SocreTag.equals("5")) {
				return scoreTotalTeamRankList.size();
			} else if (SocreTag.equals("6")) {
				return scoreAsiasBestPersonalRankList.size();
			} else if (SocreTag.equals("7")) {
				return scoreAsiasBestTeamRankList.size();
			} else if (SocreTag.equals("8")) {
				return scoreTotalAsiasBestTeamRankList.size();
			} else {
				return 0;
			}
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

			if (convertView == null) {
				// 新建对象
				rightHolder = new RightHolder();
				convertView = getActivity().getLayoutInflater().inflate(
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
				rightHolder = (RightHolder) convertView.getTag();
			}
			// Only the first row shows the column header. Recycled views may come from any
			// position, so visibility is set in both branches.
			if (position == 0) {
				rightHolder.rlRightHeader.setVisibility(View.VISIBLE);
			} else {
				rightHolder.rlRightHeader.setVisibility(View.GONE);
			}

			// Tags are compared by reference here. They match because each tag is the same string
			// literal that doInBackground added to tabTitles.
			if (SocreTag == "0") {
				rightHolder.tvSort
						.setText(scoreStagePersonalRankList.get(position)
								.getSort());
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
				// Sprint and climbing rows show the total from getScoreTotal, so the score column
				// header is relabeled.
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
				// Team categories reuse the personal layout. The name column shows the team name,
				// the number column shows the team code and the team column shows getNanoName.
				rightHolder.tvNameTip.setText("队名");
				rightHolder.tvTeamHeader.setText("国家");
				rightHolder.tvNOHeader.setText("代码");
				rightHolder.tvSort.setText(scoreStageTeamRankList.get(position)
						.getSort());
				rightHolder.tvName.setText(scoreStageTeamRankList.get(position)
						.getTeamName());
				rightHolder.tvNO.setText(scoreStageTeamRankList.get(position)
						.getCode());
				rightHolder.tvTeam.setText(scoreStageTeamRankList.get(position)
						.getNanoName());
				rightHolder.tvScore.setText(scoreStageTeamRankList
						.get(position).getScore());
			} else if (SocreTag == "5") {
				rightHolder.tvNameTip.setText("队名");
				rightHolder.tvTeamHeader.setText("国家");
				rightHolder.tvNOHeader.setText("代码");
				rightHolder.tvSort.setText(scoreTotalTeamRankList.get(position)
						.getSort());
				rightHolder.tvName.setText(scoreTotalTeamRankList.get(position)
						.getTeamName());
				rightHolder.tvNO.setText(scoreTotalTeamRankList.get(position)
						.getCode());
				rightHolder.tvTeam.setText(scoreTotalTeamRankList.get(position)
						.getNanoName());
				rightHolder.tvScore.setText(scoreTotalTeamRankList
						.get(position).getScore());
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
				// For the Asian best team categories, the team column shows the gap from getDiff
				// instead of a country.
				rightHolder.tvTeamHeader.setText("差距");
				rightHolder.tvNOHeader.setText("代码");
				rightHolder.tvSort
						.setText(scoreAsiasBestTeamRankList.get(position)
								.getSort());
				rightHolder.tvName
						.setText(scoreAsiasBestTeamRankList.get(position)
								.getTeamName());
				rightHolder.tvNO
						.setText(scoreAsiasBestTeamRankList.get(position)
								.getCode());
				rightHolder.tvTeam
						.setText(scoreAsiasBestTeamRankList.get(position)
								.getDiff());
				rightHolder.tvScore
						.setText(scoreAsiasBestTeamRankList.get(position)
								.getScore());
			} else if (SocreTag == "8") {
				rightHolder.tvNameTip.setText("队名");
				rightHolder.tvTeamHeader.setText("差距");
				rightHolder.tvNOHeader.setText("代码");
				rightHolder.tvSort
						.setText(scoreTotalAsiasBestTeamRankList.get(position)
								.getSort());
				rightHolder.tvName
						.setText(scoreTotalAsiasBestTeamRankList.get(position)
								.getTeamName());
				rightHolder.tvNO
						.setText(scoreTotalAsiasBestTeamRankList.get(position)
								.getCode());
				rightHolder.tvTeam
						.setText(scoreTotalAsiasBestTeamRankList.get(position)
								.getDiff());
				rightHolder.tvScore
						.setText(scoreTotalAsiasBestTeamRankList.get(position)
								.getScore());
			}

			// Personal categories 0, 1, 2, 3 and 6 open the driver detail with "uci". Team
			// categories 4, 5, 7 and 8 open the team detail with the team code as "teamId". Both
			// intents are built, but only the one matching the tag is started.
			rightHolder.rlRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent myIntentDri = new Intent(getActivity(),
							ActivityDriverDetail.class);

					Intent myIntentTeam = new Intent(getActivity(),
							ActivityTeamDetail.class);
					if (SocreTag == "0") {
						myIntentDri.putExtra("uci",
								scoreStagePersonalRankList.get(position)
										.getUciNumber());
						startActivity(myIntentDri);
					} else if (SocreTag == "1") {
						myIntentDri.putExtra("uci",
								scoreTotalPersonalRankList.get(position)
										.getUciNumber());
						startActivity(myIntentDri);

					} else if (SocreTag == "2") {
						myIntentDri.putExtra("uci",
								scoreSprintRankList.get(position)
										.getUciNumber());
						startActivity(myIntentDri);

					} else if (SocreTag == "3") {
						myIntentDri.putExtra("uci",
								scoreTotalClimbingRankList.get(position)
										.getUciNumber());
						startActivity(myIntentDri);

					} else if (SocreTag == "4") {
						myIntentTeam.putExtra("teamId",
								scoreStageTeamRankList.get(position).getCode());
						startActivity(myIntentTeam);
					} else if (SocreTag == "5") {
						myIntentTeam.putExtra("teamId",
								scoreTotalTeamRankList.get(position).getCode());
						startActivity(myIntentTeam);
					} else if (SocreTag == "6") {
						myIntentDri.putExtra("uci",
								scoreAsiasBestPersonalRankList.get(position)
										.getUciNumber());
						startActivity(myIntentDri);

					} else if (SocreTag == "7") {
						myIntentTeam.putExtra("teamId",
								scoreAsiasBestTeamRankList.get(position)
										.getCode());
						startActivity(myIntentTeam);
					} else if (SocreTag == "8") {
						myIntentTeam.putExtra("teamId",
								scoreTotalAsiasBestTeamRankList.get(position)
										.getCode());
						startActivity(myIntentTeam);
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Static nested holders keep no reference to the fragment. They cache the row's child views in
	 * the row's tag.
	 */
	private static class ScoreRankWrapHolder {
		ListView lvStagePersonalRankRight;
		TextView tvStagePersonalRank;
		TextView tvMoreAll;
	}

	/**
	 * Header views in rlRightHeader are shown only on row 0; the data views below them are filled
	 * for every row.
	 */
	private static class RightHolder {
		RelativeLayout rlRightHeader;
		RelativeLayout rlRight;
		TextView tvSortTip;
		TextView tvNameTip;

		TextView tvNOHeader;
		TextView tvTeamHeader;
		TextView tvScoreHeader;

		TextView tvSort;
		TextView tvName;
		TextView tvNO;
		TextView tvTeam;
		TextView tvScore;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the register in onCreateView, so the next onCreateView can register again.
		EventBus.getDefault().unregister(SuperAwesomeCardFragment.this);
	}

	// 接收赛季或赛段事件返回0位置
	@Subscribe
	public void onEventMainThread(EventSelect event) {
		// lvScoreList stays null until LOAD_DATA has run initView, so an EventSelect that arrives
		// before the first load is ignored.
		if (lvScoreList != null) {
			lvScoreList.setSelection(0);
		}
	}
}
