/*
 * Shows a course's score rankings as a scrolling list of cards, one card per ranking category that
 * has rows. onCreateView reads the course id from the arguments and builds empty lists and the
 * outer adapter. It then requests all rankings with a limit of 3. The response listener replaces
 * the nine lists with those parsed from the "data" field and refreshes the outer adapter.
 * ScoreListAdapter counts the non-empty lists and maps each card position to its list. It gives
 * that card a RightAdapter whose numeric string tag picks both the list and the column layout.
 * LeftAdapter and the AsyncTask read and replace the same nine fields.
 */
package com.lanmetia.score;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentScoreList extends Fragment{

    /**
     * Static, so this flag is shared by every instance of the fragment rather than held per
     * screen.
     */
    private static boolean isVisible;
    /**
     * Static and shared across instances; set to true only in the AsyncTask's onPostExecute, after
     * the lists have been replaced.
     */
    private static boolean isInited;
    private ListView lvScoreList;
    private ScoreAllEntity scoreAllEntity;
    /**
     * Used when the fragment has no arguments; otherwise onCreateView replaces it with the value
     * newInstances stored under "title".
     */
    private String courseId="1";
    /**
     * Holds the last value returned by ScoreListAdapter.getCount, that is, how many cards are
     * shown.
     */
    private int totalCount=0;

    /**
     * The nine ranking lists, in the order that fixes card order and the tags "0" to "8": stage
     * personal, total personal, sprint, climbing, stage team, total team, Asia best personal, Asia
     * best stage team, Asia best total team. Each must be non-null whenever an adapter runs,
     * because the adapters call size() on all of them.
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

    /**
     * Outer adapter of the fragment's ListView, giving one card per non-empty list.
     */
    private ScoreListAdapter socreListAdapter;

    /**
     * Stores the course id under the key "title", which onCreateView reads back; Fragment
     * arguments are kept when the system recreates the fragment.
     */
    public static FragmentScoreList newInstances(String courseId){
        FragmentScoreList fragmentScoreList=new FragmentScoreList();
        Bundle bundle=new Bundle();
        bundle.putString("title",courseId);
        fragmentScoreList.setArguments(bundle);
        return fragmentScoreList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With attachToRoot false the inflated view has no parent, so the removal branch below
        // acts only if a parent was somehow set.
        View view = inflater.inflate(R.layout.fragment_score_list_firstversion, container, false);
        if(view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // The layout is inflated again and this second view is the one used; if inflation throws
        // InflateException, the first view is kept.
        try {
            view = inflater.inflate(R.layout.fragment_score_list_firstversion, container, false);
        } catch (InflateException e) {
        }

        Bundle arguments=getArguments();
        if(arguments!=null){
            // getString gives null when the key is absent, and that null would then be sent as
            // course_id.
            courseId=arguments.getString("title");
        }
        // initView must run before getAllScore so that the lists and the adapter exist by the time
        // the response calls notifyDataSetChanged.
        initView(view);
        getAllScore();
        return view;
    }

    /**
     * Only forwards to the superclass; no state here depends on visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Gives every list an empty ArrayList so that getCount sees size 0, and therefore shows no
     * cards, until data arrives.
     */
    private void initView(View view){
        lvScoreList=view.findViewById(R.id.lvScoreList);

        scoreAllEntity=new ScoreAllEntity();
        scoreStagePersonalRankList=new ArrayList<>();
        scoreTotalTeamRankList=new ArrayList<>();
        scoreTotalPersonalRankList=new ArrayList<>();
        scoreSprintRankList=new ArrayList<>();
        scoreTotalClimbingRankList=new ArrayList<>();
        scoreStageTeamRankList=new ArrayList<>();
        scoreTotalTeamRankList=new ArrayList<>();
        scoreAsiasBestPersonalRankList=new ArrayList<>();
        scoreAsiasBestTeamRankList=new ArrayList<>();
        scoreTotalAsiasBestTeamRankList=new ArrayList<>();

        // Created after the lists exist, because the ListView may call getCount as soon as it has
        // an adapter.
        socreListAdapter=new ScoreListAdapter();
        lvScoreList.setAdapter(socreListAdapter);
    }

    /**
     * Builds the request parameters: the course id and a limit of "3" passed as a string. The
     * listener below handles the reply.
     */
    private void getAllScore(){
        HashMap<Object,Object> stageRankMap=new HashMap<>();
        stageRankMap.put("course_id", courseId);
        stageRankMap.put("limit", "3");
        new QhhClient().getStageAllRank(allScoreListen,stageRankMap);
    }

    /**
     * On success, replaces all nine lists from the parsed entity and refreshes the outer list. On
     * failure, it only prints the message.
     */
    BasicHttpListener allScoreListen=new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            try {
                // Throws JSONException when the response has no "data" string; the lists are then
                // left as they were and the stack trace is printed.
                String data = response.getString("data");
                scoreAllEntity=new Gson().fromJson(data,ScoreAllEntity.class);

                // The fields now point at the entity's own lists, so from here on the adapters
                // read whatever the entity returned.
                scoreStagePersonalRankList=scoreAllEntity.getSocre();
                scoreTotalPersonalRankList=scoreAllEntity.getScoreTotal();
                scoreTotalTeamRankList=scoreAllEntity.getScoreTeamTotal();

                scoreTotalPersonalRankList=scoreAllEntity.getScoreTotal();
                scoreSprintRankList=scoreAllEntity.getScoreSprint();
                scoreTotalClimbingRankList=scoreAllEntity.getScoreUphill();

                scoreStageTeamRankList=scoreAllEntity.getScoreTeam();
                scoreTotalTeamRankList=scoreAllEntity.getScoreTeamTotal();

                scoreAsiasBestPersonalRankList=scoreAllEntity.getScoreAsia();
                scoreAsiasBestTeamRankList=scoreAllEntity.getScoreAsiaTeam();
                scoreTotalAsiasBestTeamRankList=scoreAllEntity.getScoreAsiaTeamTotal();

                // One refresh covers every card: the outer adapter recounts the cards, and each
                // rebound card gets a fresh RightAdapter over the new lists.
                socreListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // Failures are only printed; the screen keeps whatever it showed before.
            System.out.print(msg);
        }
    };

    /**
     * One card per non-empty list; getView maps each card position to its list.
     */
    private class ScoreListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            int totalScore=0;
            if(scoreStagePersonalRankList.size()>0){
                totalScore++;
            }
            if(scoreTotalPersonalRankList.size()>0){
                totalScore++;
            }
            if(scoreSprintRankList.size()>0){
                totalScore++;
            }
            if(scoreTotalClimbingRankList.size()>0){
                totalScore++;
            }
            if(scoreStageTeamRankList.size()>0){
                totalScore++;
            }
            if( scoreTotalTeamRankList.size()>0){
                totalScore++;
            }
            if(scoreAsiasBestPersonalRankList.size()>0){
                totalScore++;
            }
            if(scoreAsiasBestTeamRankList.size()>0){
                totalScore++;
            }
            if(scoreTotalAsiasBestTeamRankList.size()>0){
                totalScore++;
            }
            // Side effect: records the card count in the fragment field before returning it.
            totalCount=totalScore;
            return totalScore;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Holder of the card being bound; reassigned on every getView call, whether the view is
         * new or recycled.
         */
        ScoreRankWrapHolder scoreRankWrapHolder;
        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            // A card view is inflated only when the ListView has none to recycle. Its child views
            // are looked up once and kept in the view's tag.
            if (view == null) {
                scoreRankWrapHolder = new ScoreRankWrapHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.item_score_wrap_firstversion, null);

                scoreRankWrapHolder.tvStagePersonalRank = view.findViewById(R.id.tvStagePersonalRank);
                scoreRankWrapHolder.lvStagePersonalRankRight = view.findViewById(R.id.lvStagePersonalRankRight);
                scoreRankWrapHolder.tvMoreAll=view.findViewById(R.id.tvMoreAll);
                view.setTag(scoreRankWrapHolder);
            } else {
                scoreRankWrapHolder = (ScoreRankWrapHolder) view.getTag();
            }

            // A new listener is set on every bind so that it captures the current position i.
            scoreRankWrapHolder.tvMoreAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(),ActivityScoreDetail.class);
                    // Only position 0 opens the detail screen, always with type stagePersonalRank
                    // and the current course id. Clicks on the other cards' links do nothing.
                    if(i==0) {
                        intent.putExtra("courseId",courseId);
                        intent.putExtra("type","stagePersonalRank");
                        startActivity(intent);
                    }
                }
            });

            // The link turns gray while pressed and returns to its normal color on release or
            // cancel.
            scoreRankWrapHolder.tvMoreAll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ((TextView) v).setTextColor(getResources().getColor(R.color.gray));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ((TextView) v).setTextColor(getResources().getColor(R.color.green_204976));
                            break;
                    }
                    // Returning false lets the event continue, so the click listener above still
                    // fires.
                    return false;
                }
            });

            // 第i张卡片是第i个有成绩的list：c为它的序号
            ArrayList<?>[] lists={scoreStagePersonalRankList,scoreTotalPersonalRankList,scoreSprintRankList,
                    scoreTotalClimbingRankList,scoreStageTeamRankList,scoreTotalTeamRankList,
                    scoreAsiasBestPersonalRankList,scoreAsiasBestTeamRankList,scoreTotalAsiasBestTeamRankList};
            // Trace with list sizes 3, 0, 2, … and i = 1: c=0 makes n=0; c=1 is empty so n stays;
            // c=2 makes n=1 and the loop stops. So c=2 and this card is sprint. i must be below
            // getCount, or c runs past the last list.
            int c=-1;
            for(int n=-1;n<i;){
                if(lists[++c].size()>0){
                    n++;
                }
            }
            // The size check repeats what the loop already guarantees for list c. The single &
            // evaluates both sides. At most one branch matches, since c has one value. Each branch
            // sets the card title and a new inner adapter whose tag equals c.
            if(scoreStagePersonalRankList.size()>0&c==0){
                scoreRankWrapHolder.tvStagePersonalRank.setText("赛段个人成绩");
                scoreRankWrapHolder.lvStagePersonalRankRight.setAdapter(new RightAdapter("0"));
            }else if(scoreTotalPersonalRankList.size()>0&c==1){
                scoreRankWrapHolder.tvStagePersonalRank.setText("累计个人成绩");
                scoreRankWrapHolder.lvStagePersonalRankRight.setAdapter(new RightAdapter("1"));
            }else if(scoreSprintRankList.size()>0&c==2){
                scoreRankWrapHolder.tvStagePersonalRank.setText("累计冲刺排名");
                scoreRankWrapHolder.lvStagePersonalRankRight.setAdapter(new RightAdapter("2"));
            }else if(scoreTotalClimbingRankList.size()>0&c==3){
                scoreRankWrapHolder.tvStagePersonalRank.setText("累计爬坡排名");
                scoreRankWrapHolder.lvStagePersonalRankRight.setAdapter(new RightAdapter("3"));
            }else if(scoreStageTeamRankList.size()>0&c==4){
                scoreRankWrapHolder.tvStagePersonalRank.setText("赛段团体成绩");
                scoreRankWrapHolder.lvStagePersonalRankRight.setAdapter(new RightAdapter("4"));
            }else if(scoreTotalTeamRankList.size()>0&c==5){
                scoreRankWrapHolder.tvStagePersonalRank.setText("累计团体成绩");
                scoreRankWrapHolder.lvStagePersonalRankRight.setAdapter(new RightAdapter("5"));
            }else if(scoreAsiasBestPersonalRankList.size()>0&c==6){
                scoreRankWrapHolder.tvStagePersonalRank.setText("亚洲最佳个人成绩");
                scoreRankWrapHolder.lvStagePersonalRankRight.setAdapter(new RightAdapter("6"));
            }else if(scoreAsiasBestTeamRankList.size()>0&c==7){
                scoreRankWrapHolder.tvStagePersonalRank.setText("亚洲最佳赛段团体成绩");
                scoreRankWrapHolder.lvStagePersonalRankRight.setAdapter(new RightAdapter("7"));
            }else if(scoreTotalAsiasBestTeamRankList.size()>0&c==8){
                scoreRankWrapHolder.tvStagePersonalRank.setText("亚洲最佳累计团体成绩");
                scoreRankWrapHolder.lvStagePersonalRankRight.setAdapter(new RightAdapter("8"));
            }

            return view;
        }
    }

    /**
     * Child views of one card, cached in the card view's tag.
     */
    private static class ScoreRankWrapHolder {
        TextView tvStagePersonalRank;
        ListView lvStagePersonalRankRight;
        TextView tvMoreAll;
    }

    /**
     * Rows of one card's ranking; the tag chooses the list and which columns and headers are
     * shown.
     */
    private class RightAdapter extends BaseAdapter{
        /**
         * Compared with ==, that is, by reference. It matches only the same string objects as the
         * literals written here. Java interns string literals, so the "0" to "8" passed from
         * getView are those same objects.
         */
        public String SocreTag = "0";

        public RightAdapter(String socreTag) {
            this.SocreTag = socreTag;
        }

        @Override
        public int getCount() {
            if(SocreTag=="0"){
                return scoreStagePersonalRankList.size();
            }else if(SocreTag=="1"){
                return scoreTotalPersonalRankList.size();
            }else if(SocreTag=="2"){
                return scoreSprintRankList.size();
            }else if(SocreTag=="3"){
                return scoreTotalClimbingRankList.size();
            }else if(SocreTag=="4"){
                return scoreStageTeamRankList.size();
            }else if(SocreTag=="5"){
                return scoreTotalTeamRankList.size();
            }else if(SocreTag=="6"){
                return scoreAsiasBestPersonalRankList.size();
            }else if(SocreTag=="7"){
                return scoreAsiasBestTeamRankList.size();
            }else if(SocreTag=="8"){
                return scoreTotalAsiasBestTeamRankList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Holder of the row being bound; reassigned on every call.
         */
        RightHolder rightHolder;
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A row view is inflated only when none is recycled, and its header and value views
            // are cached in the tag.
            if (view == null) {
                rightHolder = new RightHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.item_score_inner_right_stage_personal_socre_detail, null);
                rightHolder.llRightHeader=view.findViewById(R.id.llRightHeader);
                rightHolder.tvNOHeader=view.findViewById(R.id.tvNOHeard);
                rightHolder.tvTeamHeader=view.findViewById(R.id.tvTeamHeard);
                rightHolder.tvScoreHeader = view.findViewById(R.id.tvScoreHeard);
                rightHolder.tvUGIHeader = view.findViewById(R.id.tvUGIHeard);
                rightHolder.tvPalmHeader=view.findViewById(R.id.tvPalmHeard);
                rightHolder.tvDiffHeader=view.findViewById(R.id.tvDiffHeard);

                rightHolder.tvNO = view.findViewById(R.id.tvNO);
                rightHolder.tvTeam=view.findViewById(R.id.tvTeam);
                rightHolder.tvScore=view.findViewById(R.id.tvScore);
                rightHolder.tvUGI=view.findViewById(R.id.tvUGI);
                rightHolder.tvPalm=view.findViewById(R.id.tvPalm);
                rightHolder.tvDiff=view.findViewById(R.id.tvDiff);
                view.setTag(rightHolder);
            } else {
                rightHolder = (RightHolder) view.getTag();
            }

            // The header line is part of every row view but is shown only on row 0, so each card
            // has a single header above its first row.
            if(i==0){
                rightHolder.llRightHeader.setVisibility(View.VISIBLE);
            }else{
                rightHolder.llRightHeader.setVisibility(View.GONE);
            }

            // Stage personal: number, code, score, UCI number, palm and diff, under the layout's
            // own headers.
            if(SocreTag=="0"){
                rightHolder.tvNO.setText(scoreStagePersonalRankList.get(i).getIdentifier());
                rightHolder.tvTeam.setText(scoreStagePersonalRankList.get(i).getCode());
                rightHolder.tvScore.setText(scoreStagePersonalRankList.get(i).getScore());
                rightHolder.tvUGI.setText(scoreStagePersonalRankList.get(i).getUciNumber());
                rightHolder.tvPalm.setText(scoreStagePersonalRankList.get(i).getPalm());
                rightHolder.tvDiff.setText(scoreStagePersonalRankList.get(i).getDiff());
            }else if(SocreTag=="1"){
                rightHolder.tvNO.setText(scoreTotalPersonalRankList.get(i).getIdentifier());
                rightHolder.tvTeam.setText(scoreTotalPersonalRankList.get(i).getCode());
                rightHolder.tvScore.setText(scoreTotalPersonalRankList.get(i).getScore());
                rightHolder.tvUGI.setText(scoreTotalPersonalRankList.get(i).getUciNumber());
                rightHolder.tvPalm.setText(scoreTotalPersonalRankList.get(i).getDiff());
                rightHolder.tvDiff.setText(scoreTotalPersonalRankList.get(i).getRank());

                rightHolder.tvPalmHeader.setText("差距");
                rightHolder.tvDiffHeader.setText("RANK");
            }else if(SocreTag=="2"){
                rightHolder.tvNO.setText(scoreSprintRankList.get(i).getIdentifier());
                rightHolder.tvTeam.setText(scoreSprintRankList.get(i).getCode());
                rightHolder.tvScore.setText(scoreSprintRankList.get(i).getScore());
                rightHolder.tvUGI.setText(scoreSprintRankList.get(i).getScoreTotal());

                rightHolder.tvScoreHeader.setText("+");
                rightHolder.tvUGIHeader.setText("合计");
                rightHolder.tvPalm.setVisibility(View.GONE);
                rightHolder.tvDiff.setVisibility(View.GONE);
                rightHolder.tvPalmHeader.setVisibility(View.GONE);
                rightHolder.tvDiffHeader.setVisibility(View.GONE);
            }else if(SocreTag=="3"){
                rightHolder.tvNO.setText(scoreTotalClimbingRankList.get(i).getIdentifier());
                rightHolder.tvTeam.setText(scoreTotalClimbingRankList.get(i).getCode());
                rightHolder.tvScore.setText(scoreTotalClimbingRankList.get(i).getScore());
                rightHolder.tvUGI.setText(scoreTotalClimbingRankList.get(i).getScoreTotal());

                rightHolder.tvScoreHeader.setText("+");
                rightHolder.tvUGIHeader.setText("合计");
                rightHolder.tvPalm.setVisibility(View.GONE);
                rightHolder.tvDiff.setVisibility(View.GONE);
                rightHolder.tvPalmHeader.setVisibility(View.GONE);
                rightHolder.tvDiffHeader.setVisibility(View.GONE);
            }else if(SocreTag=="4"){
                rightHolder.tvTeamHeader.setText("成绩");
                rightHolder.tvScoreHeader.setText("国家");
                rightHolder.tvUGIHeader.setVisibility(View.GONE);
                rightHolder.tvUGI.setVisibility(View.GONE);
                rightHolder.tvNO.setText(scoreStageTeamRankList.get(i).getCode());
                rightHolder.tvTeam.setText(scoreStageTeamRankList.get(i).getScore());
                rightHolder.tvScore.setText(scoreStageTeamRankList.get(i).getNanoName());
                rightHolder.tvPalm.setText(scoreStageTeamRankList.get(i).getPalm());
                rightHolder.tvDiff.setText(scoreStageTeamRankList.get(i).getDiff());
            }else if(SocreTag=="5"){
                rightHolder.tvTeamHeader.setText("成绩");
                rightHolder.tvScoreHeader.setText("国家");
                rightHolder.tvPalmHeader.setText("差距");
                rightHolder.tvDiffHeader.setText("RANK");
                rightHolder.tvUGIHeader.setVisibility(View.GONE);
                rightHolder.tvUGI.setVisibility(View.GONE);
                rightHolder.tvNO.setText(scoreTotalTeamRankList.get(i).getCode());
                rightHolder.tvTeam.setText(scoreTotalTeamRankList.get(i).getScore());
                rightHolder.tvScore.setText(scoreTotalTeamRankList.get(i).getNanoName());
                rightHolder.tvPalm.setText(scoreTotalTeamRankList.get(i).getDiff());
                rightHolder.tvDiff.setText("缺少数据");
            }else if(SocreTag=="6"){
                rightHolder.tvNO.setText(scoreAsiasBestPersonalRankList.get(i).getIdentifier());
                rightHolder.tvTeam.setText(scoreAsiasBestPersonalRankList.get(i).getCode());
                rightHolder.tvScore.setText(scoreAsiasBestPersonalRankList.get(i).getScore());
                rightHolder.tvUGI.setText(scoreAsiasBestPersonalRankList.get(i).getUciNumber());
                rightHolder.tvPalm.setText(scoreAsiasBestPersonalRankList.get(i).getDiff());
                rightHolder.tvDiff.setText(scoreAsiasBestPersonalRankList.get(i).getRank());

                rightHolder.tvPalmHeader.setText("差距");
                rightHolder.tvDiffHeader.setText("RANK");
            }else if(SocreTag=="7"){
                rightHolder.tvNO.setText(scoreAsiasBestTeamRankList.get(i).getCode());
                rightHolder.tvTeam.setText(scoreAsiasBestTeamRankList.get(i).getScore());
                rightHolder.tvScore.setText(scoreAsiasBestTeamRankList.get(i).getPalm());
                rightHolder.tvUGI.setText(scoreAsiasBestTeamRankList.get(i).getDiff());

                rightHolder.tvScoreHeader.setText("奖/罚");
                rightHolder.tvUGIHeader.setText("差距");
                rightHolder.tvPalm.setVisibility(View.GONE);
                rightHolder.tvDiff.setVisibility(View.GONE);
                rightHolder.tvPalmHeader.setVisibility(View.GONE);
                rightHolder.tvDiffHeader.setVisibility(View.GONE);
            }else if(SocreTag=="8"){
                rightHolder.tvNO.setText(scoreTotalAsiasBestTeamRankList.get(i).getCode());
                rightHolder.tvTeam.setText(scoreTotalAsiasBestTeamRankList.get(i).getScore());
                rightHolder.tvScore.setText(scoreTotalAsiasBestTeamRankList.get(i).getDiff());
                rightHolder.tvUGI.setText(scoreTotalAsiasBestTeamRankList.get(i).getRank());

                rightHolder.tvScoreHeader.setText("差距");
                rightHolder.tvUGIHeader.setText("RANK");
                rightHolder.tvPalm.setVisibility(View.GONE);
                rightHolder.tvDiff.setVisibility(View.GONE);
                rightHolder.tvPalmHeader.setVisibility(View.GONE);
                rightHolder.tvDiffHeader.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Header and value views of one inner row; the header views belong to the same row view as the
     * values.
     */
    private static class RightHolder {
        LinearLayout llRightHeader;
        TextView tvNOHeader;
        TextView tvTeamHeader;
        TextView tvScoreHeader;
        TextView tvUGIHeader;
        TextView tvPalmHeader;
        TextView tvDiffHeader;

        TextView tvNO;
        TextView tvTeam;
        TextView tvScore;
        TextView tvUGI;
        TextView tvPalm;
        TextView tvDiff;
    }

    /**
     * Left-side rows for a ranking, showing a sort position and a name. It is chosen by the same
     * tags "0" to "8" and compared by reference as in RightAdapter.
     */
    private class LeftAdapter extends BaseAdapter{

        public String SocreTag = "0";

        public LeftAdapter(String socreTag) {
            this.SocreTag = socreTag;
        }

        @Override
        public int getCount() {
            if(SocreTag=="0"){
                return scoreStagePersonalRankList.size();
            }else if(SocreTag=="1"){
                return scoreTotalPersonalRankList.size();
            }else if(SocreTag=="2"){
                return scoreSprintRankList.size();
            }else if(SocreTag=="3"){
                return scoreTotalClimbingRankList.size();
            }else if(SocreTag=="4"){
                return scoreStageTeamRankList.size();
            }else if(SocreTag=="5"){
                return scoreTotalTeamRankList.size();
            }else if(SocreTag=="6"){
                return scoreAsiasBestPersonalRankList.size();
            }else if(SocreTag=="7"){
                return scoreAsiasBestTeamRankList.size();
            }else if(SocreTag=="8"){
                return scoreTotalAsiasBestTeamRankList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        LeftHolder leftHolder;
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A row view is inflated only when none is recycled; its views are cached in the tag.
            if (view == null) {
                leftHolder = new LeftHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.item_score_inner_left, null);
                leftHolder.llLeftHeard=view.findViewById(R.id.llLeftHeard);
                leftHolder.tvSort = view.findViewById(R.id.tvSort);
                leftHolder.tvName = view.findViewById(R.id.tvName);
                view.setTag(leftHolder);
            } else {
                leftHolder = (LeftHolder) view.getTag();
            }

            // Header shown on row 0 only, as in RightAdapter.
            if(i==0){
                leftHolder.llLeftHeard.setVisibility(View.VISIBLE);
            }else{
                leftHolder.llLeftHeard.setVisibility(View.GONE);
            }


            // Personal lists show a nickname; team lists (tags 4, 5, 7 and 8) show the team name.
            if(SocreTag=="0"){
                leftHolder.tvSort.setText(scoreStagePersonalRankList.get(i).getSort());
                leftHolder.tvName.setText(scoreStagePersonalRankList.get(i).getNickname());
            }else if(SocreTag=="1"){
                leftHolder.tvSort.setText(scoreTotalPersonalRankList.get(i).getSort());
                leftHolder.tvName.setText(scoreTotalPersonalRankList.get(i).getNickname());
            }else if(SocreTag=="2"){
                leftHolder.tvSort.setText(scoreSprintRankList.get(i).getSort());
                leftHolder.tvName.setText(scoreSprintRankList.get(i).getNickname());
            }else if(SocreTag=="3"){
                leftHolder.tvSort.setText(scoreTotalClimbingRankList.get(i).getSort());
                leftHolder.tvName.setText(scoreTotalClimbingRankList.get(i).getNickname());
            }else if(SocreTag=="4"){
                leftHolder.tvSort.setText(scoreStageTeamRankList.get(i).getSort());
                leftHolder.tvName.setText(scoreStageTeamRankList.get(i).getTeamName());
            }else if(SocreTag=="5"){
                leftHolder.tvSort.setText(scoreTotalTeamRankList.get(i).getSort());
                leftHolder.tvName.setText(scoreTotalTeamRankList.get(i).getTeamName());
            }else if(SocreTag=="6"){
                leftHolder.tvSort.setText(scoreAsiasBestPersonalRankList.get(i).getSort());
                leftHolder.tvName.setText(scoreAsiasBestPersonalRankList.get(i).getNickname());
            }else if(SocreTag=="7"){
                leftHolder.tvSort.setText(scoreAsiasBestTeamRankList.get(i).getSort());
                leftHolder.tvName.setText(scoreAsiasBestTeamRankList.get(i).getTeamName());
            }else if(SocreTag=="8"){
                leftHolder.tvSort.setText(scoreTotalAsiasBestTeamRankList.get(i).getSort());
                leftHolder.tvName.setText(scoreTotalAsiasBestTeamRankList.get(i).getTeamName());
            }
            return view;
        }

    }

    /**
     * Cached views of one left row.
     */
    private static class LeftHolder {
        LinearLayout llLeftHeard;
        TextView tvSort;
        TextView tvName;
    }

    /**
     * Parses a JSON string off the main thread and replaces the nine lists, then refreshes the
     * outer adapter on the main thread. The caller must pass the data JSON as the first argument
     * to execute.
     */
    private class ASncyUpdateContacts extends AsyncTask<String,String, Object> {
        public ASncyUpdateContacts() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {
            // params[0] must exist; calling execute with no arguments makes this index fail.
            scoreAllEntity=new Gson().fromJson(params[0],ScoreAllEntity.class);

            scoreStagePersonalRankList=scoreAllEntity.getSocre();
            scoreTotalPersonalRankList=scoreAllEntity.getScoreTotal();
            scoreTotalTeamRankList=scoreAllEntity.getScoreTeamTotal();

            scoreTotalPersonalRankList=scoreAllEntity.getScoreTotal();
            scoreSprintRankList=scoreAllEntity.getScoreSprint();
            scoreTotalClimbingRankList=scoreAllEntity.getScoreUphill();

            scoreStageTeamRankList=scoreAllEntity.getScoreTeam();
            scoreTotalTeamRankList=scoreAllEntity.getScoreTeamTotal();

            scoreAsiasBestPersonalRankList=scoreAllEntity.getScoreAsia();
            scoreAsiasBestTeamRankList=scoreAllEntity.getScoreAsiaTeam();
            scoreTotalAsiasBestTeamRankList=scoreAllEntity.getScoreAsiaTeamTotal();

            // The result carries nothing; the new data reaches the UI through the fragment fields.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            // The refresh happens here rather than in doInBackground, because AsyncTask runs
            // onPostExecute on the main thread, where adapter changes must be made.
            socreListAdapter.notifyDataSetChanged();
            // This flag is static, so once any task finishes it reads true for every instance.
            isInited = true;
        }

    }
}
