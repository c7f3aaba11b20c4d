/*
 * Shows one team's detail page: a header with a blurred, translucent large logo, a small logo,
 * name, grade and description, above a zoomable list of members. onCreate places the page layout
 * inside the ModelActivity frame and binds the views. It then requests the team using the intent's
 * "teamId" and the application's event id. On success the listener fills teamInfo and replaces
 * memberList; setInfo then fills the header, and the adapter, which reads memberList on every
 * call, redraws the rows. On failure the loading panel gives way to a network-error panel whose
 * reload text repeats the request.
 */
package com.lanmetia.team;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.EntityTeamDetail;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.uimodle.ModelActivity;
import com.lanmetia.utils.FastBlurUtil;
import com.lanmetia.utils.ToastUtil;
import com.lanmetia.views.PullToZoomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：车队详情
 */
public class ActivityTeamDetail extends ModelActivity {

    private PullToZoomListView lvMemberInfo;
    private TextView tvTeamName;
    private TextView tvGrade;
    private TextView tvDetail;
    private ImageView ivLogo;
    private ImageView ivLogoBig;
    private TextView textView1;
    private RelativeLayout rlLogo;

    private ImageLoader imageLoader;
    DisplayImageOptions options;
    private ListAdapter mAdapter;
    private RelativeLayout ballView;
    private RelativeLayout rlNetErrorContent;
    private TextView tvReloading;

    private Context context;
    private String teamCode;
    /**
     * Header data from the latest successful response; it is null until then, and setInfo is only
     * reached from onSuccess after it is assigned.
     */
    private EntityTeamDetail.EntityTeamInfo teamInfo;
    /**
     * Starts empty so getCount returns 0 before any response; onSuccess replaces the whole list
     * object, and the adapter reads this field rather than keeping its own copy.
     */
    private ArrayList<EntityTeamDetail.EntityTeamMember> memberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ModelActivity override adds this layout into the frame's content area instead of
        // replacing the frame, which super.onCreate has to build first.
        setContentView(R.layout.activity_team_detail);
        // initUI must run before initData: initData sets the adapter on lvMemberInfo, and
        // getTeamDetail shows ballView, both bound in initUI.
        initUI();
        initData();
    }

    private void initUI() {
        context = this;
        setCenterTitle(View.VISIBLE, getResources().getString(R.string.str_team_detail));
        textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setVisibility(View.GONE);
        // Used for member ensign images: ic_person stands in for an empty URI or a failed load.
        // Power-of-two downsampling and RGB_565 (2 bytes per pixel instead of 4) keep decoded
        // bitmaps small, and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_person)
                .showImageOnFail(R.drawable.ic_person).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
        imageLoader = ImageLoader.getInstance();

        rlLogo = (RelativeLayout) findViewById(R.id.rlLogo);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvTeamName = (TextView) findViewById(R.id.tvTeamName);
        tvGrade = (TextView) findViewById(R.id.tvGrade);
        tvDetail = (TextView) findViewById(R.id.tvDetail);
        ivLogoBig = (ImageView) findViewById(R.id.ivLogoBig);
        lvMemberInfo = (PullToZoomListView) findViewById(R.id.lvMemberInfo);

        lvMemberInfo.setZoomable(true);

        ballView = (RelativeLayout) findViewById(R.id.rlLoading);
        // Hidden at start; getTeamDetail shows it for each request, and both listener callbacks
        // hide it again.
        ballView.setVisibility(View.GONE);
        rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
        tvReloading = (TextView) findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error panel is hidden before the retry; a new failure shows it again.
                rlNetErrorContent.setVisibility(View.GONE);
                //延迟访问
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getTeamDetail();
                    }
                };
                // The Handler is created on the UI thread, so getTeamDetail runs there about 100
                // ms after the tap.
                handler.postDelayed(runnable, 100);
            }
        });


    }

    private void initData() {
        memberList = new ArrayList<EntityTeamDetail.EntityTeamMember>();
        // If the intent lacks the extra this is null, and it is still sent as the "code"
        // parameter.
        teamCode = getIntent().getStringExtra("teamId");
        mAdapter = new ListAdapter();
        lvMemberInfo.setAdapter(mAdapter);
        getTeamDetail();

    }

    private void getTeamDetail() {
        ballView.setVisibility(View.VISIBLE);
        Map<Object, Object> param = new HashMap<>();
        param.put("event_id", QhhApplication.EVENTID);
        param.put("code", teamCode);
        // The result comes back through getTeamDetailListener, which hides ballView in both
        // outcomes.
        new QhhClient().getTeamDetail(getTeamDetailListener, param);
    }

    // 获取车队详情
    BasicHttpListener getTeamDetailListener = new BasicHttpListener() {

        // Kept on the listener between responses; each success overwrites it before use.
        private JSONObject data;

        @Override
        public void onSuccess(JSONObject response) {
            ballView.setVisibility(View.GONE);

            try {
                // A response without a "data" object is routed to onFailure with code 0 and a
                // parse-error message, so the error panel and toast appear.
                data = response.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(0, "数据解析失败");
                return;
            }

            // The whole "data" object maps to EntityTeamDetail; its team part feeds the header and
            // its player list becomes memberList.
            EntityTeamDetail entity = new Gson().fromJson(data.toString(), new TypeToken<EntityTeamDetail>() {
            }.getType());
            teamInfo = entity.getTeam();
            memberList = entity.getPlayer();

            // setInfo has to follow the teamInfo assignment. notifyDataSetChanged has to follow
            // the memberList swap, because the adapter only rereads the field when asked to
            // redraw.
            setInfo();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int errorEvent, String message) {
            ballView.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.VISIBLE);
            // context was set to this activity in initUI.
            ToastUtil.showLong(context, message);
        }
    };

    private void setInfo() {

        // The same logo URL is loaded twice: into ivLogoBig with the stage-background options,
        // where it is then blurred, and into ivLogo with the person options.
        imageLoader.displayImage(teamInfo.getLogo(), ivLogoBig, QhhApplication.optionsStageBg, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // 读取并转换成高斯模糊大小的位图
                if (teamInfo.getLogo() != null) {
                    // The loaded bitmap is replaced by a blurred copy (radius argument 2) and
                    // cropped to fill the view. The other callbacks are empty, so a failed load
                    // gets no blur.
                    Bitmap b = FastBlurUtil.toBlur(loadedImage, 2);
                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((ImageView) view).setImageBitmap(b);

                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // Applied at once, not after loading: 180 on the 0–255 scale leaves the background about
        // 70% opaque.
        ivLogoBig.setAlpha(180);

        imageLoader.displayImage(teamInfo.getLogo(), ivLogo, QhhApplication.optionsPerson);

        tvTeamName.setText(teamInfo.getName());
        tvGrade.setText(teamInfo.getGradeName());
        tvDetail.setText(teamInfo.getDescribeCn());

    }

    /**
     * Rows come straight from memberList by position; getItem and getItemId return fixed values.
     */
    public class ListAdapter extends BaseAdapter {

        /**
         * entity and holder only hold the row bound by the latest getView call and are overwritten
         * on each call.
         */
        EntityTeamDetail.EntityTeamMember entity;
        ViewHolder holder;

        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            holder = new ViewHolder();

            // A new row view is inflated once, its children are looked up, and the holder is
            // stored in its tag. A recycled view brings its holder back, so the fresh ViewHolder
            // made above is dropped.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_team_member_detail, null);
                holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.ivEnsign = (ImageView) convertView.findViewById(R.id.ivEnsign);
                holder.tvBirth = (TextView) convertView.findViewById(R.id.tvBirth);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each text field is rewritten for every position, and the ensign is reloaded for the
            // new member, so a recycled row shows the current member's text.
            entity = memberList.get(position);
            holder.tvNum.setText(entity.getIdentifier());
            holder.tvName.setText(entity.getNickname());
            ImageLoader.getInstance().displayImage(entity.getEnsign(), holder.ivEnsign, options);
            holder.tvBirth.setText(entity.getBirthday());

            return convertView;
        }
    }

    /**
     * Caches the four child views of one member row so the lookups run once per inflated row.
     */
    private class ViewHolder {
        private TextView tvNum;
        private ImageView ivEnsign;
        private TextView tvName;
        private TextView tvBirth;
    }
}
