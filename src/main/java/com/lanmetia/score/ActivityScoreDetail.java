/*
 * Loads every ranking table for one race course and shows one of them, chosen by the "type" intent
 * extra, as two side-by-side lists. The left list holds the position and the rider or team name,
 * and the right list holds the remaining columns. getAllScore sends the request through QhhClient
 * and reports to allScoreListen. That listener pulls the "data" string and hands it to an
 * AsyncTask, which parses it with Gson and swaps in nine list fields before building the two
 * adapters on the UI thread. The loading, empty and network-error panels are toggled along that
 * path, so only one state shows at a time.
 */
package com.lanmetia.score;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmetia.R;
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
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.uimodle.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩详情
 *
 */
public class ActivityScoreDetail extends BaseActivity implements View.OnClickListener {

    private LinearLayout llHeadBack;

    /**
     * Only this title changes colour on touch; the back arrow's pressed look is drawn by
     * tvModelBack's background.
     */
    private TextView   tvFirstTitle;
    private TextView   tvModelBack;
    private TextView   tvTitle;
    /**
     * Both lists get adapters built from the same tag and the same backing list, so their row
     * counts always match.
     */
    private ListView   lvLeft;
    private ListView   lvRight;

    /**
     * getAllScore hides the empty and error panels and shows loading. onFailure and onPostExecute
     * then hide loading and reveal at most one of the other two.
     */
    private   RelativeLayout rlLoading;
    private   RelativeLayout rlNothingContent;
    private   RelativeLayout rlNetErrorContent;
    private   RelativeLayout rlHeard;
    /**
     * These defaults are overwritten in initView by intent extras, and getStringExtra yields null
     * when an extra is absent. The type value is passed to both adapters as their tag; a string
     * other than "0".."8" leaves both lists with zero rows.
     */
    private   String courseId = "1";
    private   String type = "stagePersonalRank";
    private   String titleCh = "";
    /**
     * Set to 1 by the background task when any ranking list is non-empty; onPostExecute reads it
     * only when at least one list was non-empty.
     */
    private int count = 0;
    /**
     * Each of these lists is replaced wholesale by the list Gson built, not filled in place.
     * Adapters read the fields directly on every getCount and getView, so they see whichever list
     * object the field holds.
     */
    private ArrayList
            <ScoreStagePersonalRank> scoreStagePersonalRankList;//赛段个人成绩
    private ArrayList
            <ScoreTotalPersonalRank> scoreTotalPersonalRankList;//累计个人成绩
    private ArrayList
            <ScoreSprintRank> scoreSprintRankList;//累计冲刺排名
    private ArrayList
            <ScoreTotalClimbingRank> scoreTotalClimbingRankList;//累计爬坡排名
    private ArrayList
            <ScoreStageTeamRank> scoreStageTeamRankList;//赛段团队成绩
    private ArrayList
            <ScoreTotalTeamRank> scoreTotalTeamRankList;//累计团队成绩
    private ArrayList
            <ScoreAsiasBestPersonalRank> scoreAsiasBestPersonalRankList;//亚洲最佳
    private ArrayList
            <ScoreAsiasBestTeamRank> scoreAsiasBestTeamRankList;//亚洲最佳团队
    private ArrayList
            <ScoreTotalAsiasBestTeamRank> scoreTotalAsiasBestTeamRankList;//亚洲最佳累计团队
    /**
     * Parallel lists filled in the background task, one title and one code per non-empty ranking.
     * In this file only the size of tabTitleCh is read, to choose the empty panel.
     */
    private ArrayList
            <String> tabTitleCh;
    private ArrayList
            <String> tabTitles;

    private ScoreAllEntity scoreAllEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_score_detail);
        super.onCreate(savedInstanceState);
        // initView must come first: initData ends in getAllScore, which touches rlLoading and the
        // other panels that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        // courseId becomes the "course_id" request parameter. titleCh is shown as the page title,
        // and type selects which ranking both adapters display.
        this.courseId = getIntent().getStringExtra("courseId");
        this.titleCh = getIntent().getStringExtra("titleCh");
        this.type = getIntent().getStringExtra("type");
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(titleCh);
        tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitle);
        tvModelBack = (TextView) findViewById(R.id.tvModelBack);
        // The touch listener returns false, so it only restyles the button and the click still
        // reaches onClick, which closes the screen.
        tvModelBack.setOnTouchListener(touchListener);
        tvModelBack.setOnClickListener(this);
        llHeadBack = (LinearLayout) findViewById(R.id.llHeadBack);
        llHeadBack.setOnTouchListener(touchListener);
        llHeadBack.setOnClickListener(this);
        lvLeft = (ListView) findViewById(R.id.lvLeft);
        lvRight = (ListView) findViewById(R.id.lvRight);
        // The retry button inside the network-error panel re-runs the whole request through
        // getAllScore.
        findViewById(R.id.tvReloading).setOnClickListener(this);

    }


    /**
     * Gives every list field an empty list before the request starts; the background task later
     * replaces them all. getAllScore is called last so the request starts only after the fields
     * exist.
     */
    private void initData() {
        scoreAllEntity = new ScoreAllEntity();
        scoreStagePersonalRankList = new ArrayList<ScoreStagePersonalRank>();
        scoreTotalTeamRankList = new ArrayList<ScoreTotalTeamRank>();
        scoreTotalPersonalRankList = new ArrayList<ScoreTotalPersonalRank>();
        scoreSprintRankList = new ArrayList<ScoreSprintRank>();
        scoreTotalClimbingRankList = new ArrayList<ScoreTotalClimbingRank>();
        scoreStageTeamRankList = new ArrayList<ScoreStageTeamRank>();
        scoreTotalTeamRankList = new ArrayList<ScoreTotalTeamRank>();
        scoreAsiasBestPersonalRankList = new ArrayList<ScoreAsiasBestPersonalRank>();
        scoreAsiasBestTeamRankList = new ArrayList<ScoreAsiasBestTeamRank>();
        scoreTotalAsiasBestTeamRankList = new ArrayList<ScoreTotalAsiasBestTeamRank>();
        getAllScore();
    }

    /**
     * Pressed-state styling for the back controls. ACTION_DOWN greys the title and swaps in the
     * pressed arrow, and ACTION_UP restores white and the normal arrow. Returning false leaves the
     * event unconsumed, so the click handler still runs.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (view.getId()) {
                case R.id.llHeadBack:
                case R.id.tvModelBack:
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            tvFirstTitle.setTextColor(getResources().getColor(R.color.gray));
                            tvModelBack.setBackgroundResource(R.drawable.icon_return_p);
                            break;
                        case MotionEvent.ACTION_UP:
                            tvFirstTitle.setTextColor(getResources().getColor(R.color.white));
                            tvModelBack.setBackgroundResource(R.drawable.icon_return_n);
                            break;
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void onClick(View view) {
        // Both back controls close the activity. The reload button resets the panels and requests
        // again with the same courseId.
        switch (view.getId()) {
            case R.id.llHeadBack:
            case R.id.tvModelBack:
                finish();
                break;
            case R.id.tvReloading:
                getAllScore();
                break;
        }
    }


    /**
     * Caches the left row's child views on the row through setTag, so recycled rows skip
     * findViewById.
     */
    private static class LeftHolder {

        LinearLayout llLeftHeard;
        TextView     tvSort;
        TextView     tvName;
        TextView     tvNameTip;
    }

    /**
     * Holds both the header cells and the data cells of one right-hand row. Every row layout
     * carries its own header strip, shown only on the first row.
     */
    private static class RightHolder {
        RightHolder() { }

        LinearLayout llRightHeader;
        TextView     tvNOHeader;
        TextView     tvTeamHeader;
        TextView     tvScoreHeader;
        TextView     tvUGIHeader;
        TextView     tvPalmHeader;
        TextView     tvDiffHeader;
        TextView     tvNO;
        TextView     tvTeam;
        TextView     tvScore;
        TextView     tvUGI;
        TextView     tvPalm;
        TextView     tvDiff;
    }

    /**
     * Shows the position and name column for one ranking, picked by SocreTag. Tag "0" is stage
     * personal, "1" total personal, "2" sprint, "3" climbing, "4" stage team, "5" total team, "6"
     * Asian best personal, "7" Asian best team and "8" total Asian best team. Each adapter keeps a
     * single tag for its lifetime, so every recycled row belongs to the same ranking.
     */
    private class LeftAdapter extends BaseAdapter {
        /**
         * Reassigned on each getView call; it only carries the holder of the row currently being
         * bound.
         */
        LeftHolder  leftHolder;
        public      String SocreTag = "0";

        public LeftAdapter(String SocreTag) {
            this.SocreTag = SocreTag;
        }

        @Override
        public int getCount() {
            int result = 0;
            if (SocreTag.equals("0")) {
                result = scoreStagePersonalRankList.size();

            } else if (SocreTag.equals("1")) {
                result = scoreTotalPersonalRankList.size();

            } else if (SocreTag.equals("2")) {
                result = scoreSprintRankList.size();

            } else if (SocreTag.equals("3")) {
                result = scoreTotalClimbingRankList.size();

            } else if (SocreTag.equals("4")) {
                result = scoreStageTeamRankList.size();

            } else if (SocreTag.equals("5")) {
                result = scoreTotalTeamRankList.size();
            } else if (SocreTag.equals("6")) {
                result = scoreAsiasBestPersonalRankList.size();
            } else if (SocreTag.equals("7")) {
                result = scoreAsiasBestTeamRankList.size();
            } else if (SocreTag.equals("8")) {
                result = scoreTotalAsiasBestTeamRankList.size();
            }
            return result;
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
            // A new row is inflated and its holder attached only when ListView has no recycled
            // view to offer; otherwise the cached holder is reused.
            if (null == convertView) {
                leftHolder = new LeftHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_score_inner_left_detail, null);
                leftHolder.llLeftHeard = (LinearLayout) convertView.findViewById(R.id.llLeftHeard);
                leftHolder.tvSort = (TextView) convertView.findViewById(R.id.tvSort);
                leftHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                leftHolder.tvNameTip = (TextView) convertView.findViewById(R.id.tvNameTip);
                convertView.setTag(leftHolder);
            } else {
                leftHolder = (LeftHolder) convertView.getTag();
            }
            // The column header lives inside each row and is shown only on row 0. It scrolls away
            // with the list, and the setting must be reapplied on every bind because row 0's view
            // may be recycled for a later position.
            if (position == 0) {
                leftHolder.llLeftHeard.setVisibility(View.VISIBLE);

            } else {
                leftHolder.llLeftHeard.setVisibility(View.GONE);
            }

            // Each branch reads the same position from the tag's list. Team tags ("4", "5", "7",
            // "8") show getTeamName and relabel the name header as "队名", the team-name label. The
            // personal tags leave the layout's own label and use getNickname.
            if (SocreTag.equals("0")) {
                leftHolder.tvSort.setText(scoreStagePersonalRankList.get(position).getSort());
                leftHolder.tvName.setText(scoreStagePersonalRankList.get(position).getNickname());

            } else if (SocreTag.equals("1")) {
                leftHolder.tvSort.setText(scoreTotalPersonalRankList.get(position).getSort());
                leftHolder.tvName.setText(scoreTotalPersonalRankList.get(position).getNickname());

            } else if (SocreTag.equals("2")) {
                leftHolder.tvSort.setText(scoreSprintRankList.get(position).getSort());
                leftHolder.tvName.setText(scoreSprintRankList.get(position).getNickname());

            } else if (SocreTag.equals("3")) {
                leftHolder.tvSort.setText(scoreTotalClimbingRankList.get(position).getSort());
                leftHolder.tvName.setText(scoreTotalClimbingRankList.get(position).getNickname());

            } else if (SocreTag.equals("4")) {
                leftHolder.tvSort.setText(scoreStageTeamRankList.get(position).getSort());
                leftHolder.tvName.setText(scoreStageTeamRankList.get(position).getTeamName());
                leftHolder.tvNameTip.setText("队名");
            } else if (SocreTag.equals("5")) {
                leftHolder.tvSort.setText(scoreTotalTeamRankList.get(position).getSort());
                leftHolder.tvName.setText(scoreTotalTeamRankList.get(position).getTeamName());
                leftHolder.tvNameTip.setText("队名");
            } else if (SocreTag.equals("6")) {
                leftHolder.tvSort.setText(scoreAsiasBestPersonalRankList.get(position).getSort());
                leftHolder.tvName.setText(scoreAsiasBestPersonalRankList.get(position).getNickname());
            } else if (SocreTag.equals("7")) {
                leftHolder.tvNameTip.setText("队名");
                leftHolder.tvSort.setText(scoreAsiasBestTeamRankList.get(position).getSort());
                leftHolder.tvName.setText(scoreAsiasBestTeamRankList.get(position).getTeamName());
            } else if (SocreTag.equals("8")) {
                leftHolder.tvNameTip.setText("队名");
                leftHolder.tvSort.setText(scoreTotalAsiasBestTeamRankList.get(position).getSort());
                leftHolder.tvName.setText(scoreTotalAsiasBestTeamRankList.get(position).getTeamName());
            }

            return convertView;
        }

    }

    /**
     * Shows the right-hand columns for the same tag as LeftAdapter. The six header and data cells
     * are relabelled, refilled or hidden per tag, so one row layout can serve all nine rankings.
     */
    private class RightAdapter extends BaseAdapter {
        /**
         * Like leftHolder, it only carries the holder of the row being bound in the current
         * getView call.
         */
        RightHolder rightHolder;
        public      String SocreTag = "0";

        public RightAdapter(String SocreTag) {
            this.SocreTag = SocreTag;
        }

        @Override
        public int getCount() {
            int result = 0;
            if (SocreTag.equals("0")) {
                result = scoreStagePersonalRankList.size();

            } else if (SocreTag.equals("1")) {
                result = scoreTotalPersonalRankList.size();

            } else if (SocreTag.equals("2")) {
                result = scoreSprintRankList.size();

            } else if (SocreTag.equals("3")) {
                result = scoreTotalClimbingRankList.size();

            } else if (SocreTag.equals("4")) {
                result = scoreStageTeamRankList.size();

            } else if (SocreTag.equals("5")) {
                result = scoreTotalTeamRankList.size();
            } else if (SocreTag.equals("6")) {
                result = scoreAsiasBestPersonalRankList.size();
            } else if (SocreTag.equals("7")) {
                result = scoreAsiasBestTeamRankList.size();
            } else if (SocreTag.equals("8")) {
                result = scoreTotalAsiasBestTeamRankList.size();
            }
            return result;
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
            // Header and data cells are looked up once per inflated row and cached through setTag.
            // Header text and visibility changes therefore persist on recycled rows, which only
            // stays consistent because the tag never changes.
            if (null == convertView) {
                rightHolder = new RightHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_score_inner_right_stage_personal_socre_detail, null);
                rightHolder.llRightHeader = (LinearLayout) convertView.findViewById(R.id.llRightHeader);
                rightHolder.tvNOHeader = (TextView) convertView.findViewById(R.id.tvNOHeard);
                rightHolder.tvTeamHeader = (TextView) convertView.findViewById(R.id.tvTeamHeard);
                rightHolder.tvScoreHeader = (TextView) convertView.findViewById(R.id.tvScoreHeard);
                rightHolder.tvUGIHeader = (TextView) convertView.findViewById(R.id.tvUGIHeard);
                rightHolder.tvPalmHeader = (TextView) convertView.findViewById(R.id.tvPalmHeard);
                rightHolder.tvDiffHeader = (TextView) convertView.findViewById(R.id.tvDiffHeard);

                rightHolder.tvNO = (TextView) convertView.findViewById(R.id.tvNO);
                rightHolder.tvTeam = (TextView) convertView.findViewById(R.id.tvTeam);
                rightHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
                rightHolder.tvUGI = (TextView) convertView.findViewById(R.id.tvUGI);
                rightHolder.tvPalm = (TextView) convertView.findViewById(R.id.tvPalm);
                rightHolder.tvDiff = (TextView) convertView.findViewById(R.id.tvDiff);
                convertView.setTag(rightHolder);
            } else {
                rightHolder = (RightHolder) convertView.getTag();
            }
            // As on the left, the header strip is shown only on the first row, so both lists start
            // with a header of the same height.
            if (position == 0) {
                rightHolder.llRightHeader.setVisibility(View.VISIBLE);

            } else {
                rightHolder.llRightHeader.setVisibility(View.GONE);
            }
            // Tag "0" fills all six columns straight from the stage personal entry and keeps the
            // layout's own headers.
            if (SocreTag.equals("0")) {
                rightHolder.tvNO.setText(scoreStagePersonalRankList.get(position).getIdentifier());
                rightHolder.tvTeam.setText(scoreStagePersonalRankList.get(position).getCode());
                rightHolder.tvScore.setText(scoreStagePersonalRankList.get(position).getScore());
                rightHolder.tvUGI.setText(scoreStagePersonalRankList.get(position).getUciNumber());
                rightHolder.tvPalm.setText(scoreStagePersonalRankList.get(position).getPalm());
                rightHolder.tvDiff.setText(scoreStagePersonalRankList.get(position).getDiff());
            } else if (SocreTag.equals("1")) {
                rightHolder.tvNO.setText(scoreTotalPersonalRankList.get(position).getIdentifier());
                rightHolder.tvTeam.setText(scoreTotalPersonalRankList.get(position).getCode());
                rightHolder.tvScore.setText(scoreTotalPersonalRankList.get(position).getScore());
                rightHolder.tvUGI.setText(scoreTotalPersonalRankList.get(position).getUciNumber());
                rightHolder.tvPalm.setText(scoreTotalPersonalRankList.get(position).getDiff());
                rightHolder.tvDiff.setText(scoreTotalPersonalRankList.get(position).getRank());
                rightHolder.tvPalmHeader.setText("差距");
                rightHolder.tvDiffHeader.setText("RANK");
            } else if (SocreTag.equals("2")) {
                rightHolder.tvNO.setText(scoreSprintRankList.get(position).getIdentifier());
                rightHolder.tvTeam.setText(scoreSprintRankList.get(position).getCode());
                rightHolder.tvScore.setText(scoreSprintRankList.get(position).getScore());
                rightHolder.tvUGI.setText(scoreSprintRankList.get(position).getScoreTotal());
                rightHolder.tvScoreHeader.setText("+");
                rightHolder.tvUGIHeader.setText("合计");
                rightHolder.tvPalm.setVisibility(View.GONE);
                rightHolder.tvDiff.setVisibility(View.GONE);
                rightHolder.tvPalmHeader.setVisibility(View.GONE);
                rightHolder.tvDiffHeader.setVisibility(View.GONE);
            } else if (SocreTag.equals("3")) {
                rightHolder.tvNO.setText(scoreTotalClimbingRankList.get(position).getIdentifier());
                rightHolder.tvTeam.setText(scoreTotalClimbingRankList.get(position).getCode());
                rightHolder.tvScore.setText(scoreTotalClimbingRankList.get(position).getScore());
                rightHolder.tvUGI.setText(scoreTotalClimbingRankList.get(position).getScoreTotal());
                rightHolder.tvScoreHeader.setText("+");
                rightHolder.tvUGIHeader.setText("合计");
                rightHolder.tvPalm.setVisibility(View.GONE);
                rightHolder.tvDiff.setVisibility(View.GONE);
                rightHolder.tvPalmHeader.setVisibility(View.GONE);
                rightHolder.tvDiffHeader.setVisibility(View.GONE);
            } else if (SocreTag.equals("4")) {
                rightHolder.tvNOHeader.setText("代码");
                rightHolder.tvTeamHeader.setText("成绩");
                rightHolder.tvScoreHeader.setText("国家");
                rightHolder.tvUGIHeader.setVisibility(View.GONE);
                rightHolder.tvUGI.setVisibility(View.GONE);
                rightHolder.tvNO.setText(scoreStageTeamRankList.get(position).getCode());
                rightHolder.tvTeam.setText(scoreStageTeamRankList.get(position).getScore());
                rightHolder.tvScore.setText(scoreStageTeamRankList.get(position).getNanoName());
                rightHolder.tvPalm.setText(scoreStageTeamRankList.get(position).getPalm());
                rightHolder.tvDiff.setText(scoreStageTeamRankList.get(position).getDiff());

            } else if (SocreTag.equals("5")) {
                rightHolder.tvNOHeader.setText("代码");
                rightHolder.tvTeamHeader.setText("成绩");
                rightHolder.tvScoreHeader.setText("国家");
                rightHolder.tvPalmHeader.setText("差距");
                rightHolder.tvDiffHeader.setText("RANK");
                rightHolder.tvUGIHeader.setVisibility(View.GONE);
                rightHolder.tvUGI.setVisibility(View.GONE);
                rightHolder.tvNO.setText(scoreTotalTeamRankList.get(position).getCode());
                rightHolder.tvTeam.setText(scoreTotalTeamRankList.get(position).getScore());
                rightHolder.tvScore.setText(scoreTotalTeamRankList.get(position).getNanoName());
                rightHolder.tvPalm.setText(scoreTotalTeamRankList.get(position).getDiff());
                rightHolder.tvDiff.setText(scoreTotalTeamRankList.get(position).getRank());
            } else if (SocreTag.equals("6")) {
                rightHolder.tvNO.setText(scoreAsiasBestPersonalRankList.get(position).getIdentifier());
                rightHolder.tvTeam.setText(scoreAsiasBestPersonalRankList.get(position).getCode());
                rightHolder.tvScore.setText(scoreAsiasBestPersonalRankList.get(position).getScore());
                rightHolder.tvUGI.setText(scoreAsiasBestPersonalRankList.get(position).getUciNumber());
                rightHolder.tvPalm.setText(scoreAsiasBestPersonalRankList.get(position).getDiff());
                rightHolder.tvDiff.setText(scoreAsiasBestPersonalRankList.get(position).getRank());
                rightHolder.tvPalmHeader.setText("差距");
                rightHolder.tvDiffHeader.setText("RANK");
            } else if (SocreTag.equals("7")) {
                rightHolder.tvNO.setText(scoreAsiasBestTeamRankList.get(position).getCode());
                rightHolder.tvTeam.setText(scoreAsiasBestTeamRankList.get(position).getScore());
                rightHolder.tvScore.setText(scoreAsiasBestTeamRankList.get(position).getPalm());
                rightHolder.tvUGI.setText(scoreAsiasBestTeamRankList.get(position).getDiff());

                rightHolder.tvNOHeader.setText("代码");
                rightHolder.tvTeamHeader.setText("成绩");
                rightHolder.tvScoreHeader.setText("奖/罚");
                rightHolder.tvUGIHeader.setText("差距");
                rightHolder.tvPalm.setVisibility(View.GONE);
                rightHolder.tvDiff.setVisibility(View.GONE);
                rightHolder.tvPalmHeader.setVisibility(View.GONE);
                rightHolder.tvDiffHeader.setVisibility(View.GONE);
            } else if (SocreTag.equals("8")) {
                rightHolder.tvNO.setText(scoreTotalAsiasBestTeamRankList.get(position).getCode());
                rightHolder.tvTeam.setText(scoreTotalAsiasBestTeamRankList.get(position).getScore());
                rightHolder.tvScore.setText(scoreTotalAsiasBestTeamRankList.get(position).getDiff());
                rightHolder.tvUGI.setText(scoreTotalAsiasBestTeamRankList.get(position).getRank());
                rightHolder.tvNOHeader.setText("代码");
                rightHolder.tvTeamHeader.setText("成绩");
                rightHolder.tvScoreHeader.setText("差距");
                rightHolder.tvUGIHeader.setText("RANK");
                rightHolder.tvPalm.setVisibility(View.GONE);
                rightHolder.tvDiff.setVisibility(View.GONE);
                rightHolder.tvPalmHeader.setVisibility(View.GONE);
                rightHolder.tvDiffHeader.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * doInBackground parses the response off the main thread and writes the shared list fields.
     * onPostExecute then runs on the UI thread, where AsyncTask makes those writes visible, and
     * binds the adapters. An AsyncTask instance runs only once, so each response gets a new one.
     */
    private class ASncyUpdateContacts extends AsyncTask<String, String, Object> {

        @Override
        protected Object doInBackground(String... params) {
            // params[0] is the "data" string taken from the response in allScoreListen.onSuccess.
            // Each list field is then pointed at the list Gson built for the matching JSON member.
            scoreAllEntity = new Gson().fromJson(params[0], ScoreAllEntity.class);
            scoreStagePersonalRankList = scoreAllEntity.getSocre();
            scoreTotalPersonalRankList = scoreAllEntity.getScoreTotal();
            scoreTotalTeamRankList = scoreAllEntity.getScoreTeamTotal();
            scoreSprintRankList = scoreAllEntity.getScoreSprint();
            scoreTotalClimbingRankList = scoreAllEntity.getScoreUphill();
            scoreStageTeamRankList = scoreAllEntity.getScoreTeam();
            scoreAsiasBestPersonalRankList = scoreAllEntity.getScoreAsia();
            scoreAsiasBestTeamRankList = scoreAllEntity.getScoreAsiaTeam();
            scoreTotalAsiasBestTeamRankList = scoreAllEntity.getScoreAsiaTeamTotal();
            // The title and code lists are rebuilt from scratch for each response, so a reload
            // never keeps entries from an earlier one. Their order follows the order of the checks
            // below.
            tabTitleCh = new ArrayList<String> ();
            tabTitles = new ArrayList<String> ();

            // Each non-empty ranking adds one title and one code and sets count to 1. With all
            // nine lists empty, tabTitleCh stays empty and onPostExecute shows the empty panel.
            if (scoreStagePersonalRankList.size() > 0) {
                tabTitleCh.add("赛段个人成绩 ");
                tabTitles.add("0");
                count = 1;
            }
            if (scoreTotalPersonalRankList.size() > 0) {
                tabTitleCh.add("累计个人成绩 ");
                tabTitles.add("1");
                count = 1;
            }
            if (scoreTotalTeamRankList.size() > 0) {
                tabTitleCh.add("累计团体成绩 ");

                tabTitles.add("2");
                count = 1;
            }

            if (scoreSprintRankList.size() > 0) {
                tabTitleCh.add("累计冲刺排名 ");
                tabTitles.add("3");
                count = 1;
            }
            if (scoreTotalClimbingRankList.size() > 0) {
                tabTitleCh.add("累计爬坡排名 ");
                tabTitles.add("4");
                count = 1;
            }

            if (scoreStageTeamRankList.size() > 0) {
                tabTitleCh.add("赛段团体成绩 ");
                tabTitles.add("5");
                count = 1;
            }
            if (scoreAsiasBestPersonalRankList.size() > 0) {
                tabTitleCh.add("亚洲最佳个人成绩");

                tabTitles.add("6");
                count = 1;

            }
            if (scoreAsiasBestTeamRankList.size() > 0) {
                tabTitleCh.add("亚洲最佳团体成绩 ");
                tabTitles.add("7");
                count = 1;
            }
            if (scoreTotalAsiasBestTeamRankList.size() > 0) {

                tabTitleCh.add("亚洲最佳累计团体成绩 ");
                tabTitles.add("8");
                count = 1;
            }

            return null;
        }

        @Override
        protected void onPostExecute (Object o) {
            // Loading is hidden first in both outcomes. The empty panel appears only when all nine
            // rankings are empty. Otherwise new adapters for the requested type replace any from
            // an earlier load. If only the chosen ranking is empty, the lists show no rows and no
            // panel appears.
            rlLoading.setVisibility(View.GONE);
            if (tabTitleCh.size() == 0) {
                rlNothingContent.setVisibility(View.VISIBLE);
            } else {

                LeftAdapter leftAdapter = new LeftAdapter(type);
                lvLeft.setAdapter(leftAdapter);
                RightAdapter rightAdapter = new RightAdapter(type);
                lvRight.setAdapter(rightAdapter);
                if (count == 0) {
                    rlNothingContent.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        protected void onPreExecute () {
            super.onPreExecute();
        }

    }

    /**
     * The QhhClient request reports here. A response without a readable "data" string is routed to
     * onFailure with code 0, so it looks like a network error and offers the reload button.
     */
    BasicHttpListener allScoreListen = new BasicHttpListener() {
        @Override
        public void onSuccess(final JSONObject response) {
            String data = null;
            try {

                data = response.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(0, "数据解析失败");
                return;
            }
            // Parsing and list assignment are moved to the background task, and onSuccess returns
            // straight away.
            ASncyUpdateContacts asAsncyUpdateContacts = new ASncyUpdateContacts();
            asAsncyUpdateContacts.execute(data);
        }

        @Override
        public void onFailure(int i, String s) {
            // Loading is replaced by the network-error panel, whose reload button calls
            // getAllScore again.
            rlLoading.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 请求所有成绩
     */
    private void getAllScore() {
        // Clearing both result panels and showing loading first means a reload starts from the
        // same screen state as the first request.
        rlNothingContent.setVisibility(View.GONE);
        rlNetErrorContent.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
        // Request parameters are the course id from the intent and a "limit" of "0". The response
        // returns through allScoreListen, asynchronously to this method.
        HashMap
                <Object, Object> hashMap = new HashMap
                <Object, Object> ();
        hashMap.put("course_id", courseId);
        hashMap.put("limit", "0");

        QhhClient client = new QhhClient();
        client.getStageAllRank(allScoreListen, hashMap);
    }
}
