/*
 * Shows a paged, pull-to-refresh list of videos for the event whose id is held in
 * QhhApplication.EVENTID. Tapping a row opens it in WebActivity, and each row has copy and share
 * actions. Every fetch goes through getVideoList, which sends the current mPageIndex and mLimit to
 * QhhClient. videoListener then appends to videoList, or replaces it when isRef is set, and tells
 * VideoListAdapter to redraw. Pull-down refresh, the EventYearSelect event and the reload button
 * restart at page 1, while reaching the end of the list asks for the next page.
 */
package com.lanmetia.image;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.lanmetia.entity.VideoEntity;
import com.lanmetia.entity.VideoEntityList;
import com.lanmetia.main.RadioBtnRefresh;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.utils.DataUtils;
import com.lanmetia.utils.ShowShare;
import com.lanmetia.views.ImageLoaderCenterListener;
import com.lanmetia.views.RefreshLayout;
import com.lanmetia.views.SelectPopWindows;
import com.web.WebActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideoList extends Fragment implements RadioBtnRefresh, View.OnClickListener {
    private ListView lvVideo;
    private VideoEntity video;
    private RefreshLayout swipeRefreshLayout;
    /**
     * 1-based page number sent as "page". It is reset to 1 for a full reload, advanced by
     * load-more and stepped back by onFailure.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent as "limit". Load-more also uses it to tell whether every page so far came
     * back full.
     */
    private int mLimit = 10;
    private ArrayList<VideoEntityList> videoList;
    private SelectPopWindows mPopWindows;
    private ShowShare showShare;
    /**
     * When true, the next successful response clears videoList before appending, so a refresh
     * replaces rows instead of duplicating them; onSuccess resets it to false.
     */
    private boolean isRef = false;
    private VideoListAdapter videoListAdapter;
    private RelativeLayout rlNothingContent;
    private RelativeLayout rlNetErrorContent;
    private RelativeLayout rlLoading;
    private TextView tvNothingNotice;
    private TextView tvReloading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_list, container, false);
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        try {
            v = inflater.inflate(R.layout.fragment_video_list, container, false);
        } catch (InflateException e) {

        }
        // Registering here pairs with the unregister in onDestroyView, so the subscriber methods
        // below only receive events while this view exists.
        EventBus.getDefault().register(this);
        initView(v);
        // Initial load of page 1. initView must run first, because the response listener touches
        // the views, list and adapter it creates.
        getVideoList(true);
        return v;
    }

    @SuppressLint("ResourceAsColor")
    private void initView(View v) {
        video = new VideoEntity();
        videoList = new ArrayList<VideoEntityList>();
        mPageIndex = 1;
        mPopWindows = new SelectPopWindows();
        showShare = new ShowShare();

        rlNothingContent = (RelativeLayout) v.findViewById(R.id.rlNothingContent);
        rlNetErrorContent = (RelativeLayout) v.findViewById(R.id.rlNetErrorContent);

        tvNothingNotice = (TextView) v.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getString(R.string.str_no_event_video));
        rlLoading = (RelativeLayout) v.findViewById(R.id.rlLoading);
        tvReloading = (TextView) v.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);

        lvVideo = (ListView) v.findViewById(R.id.lvVideo);
        lvVideo.setDivider(null);
        swipeRefreshLayout = (RefreshLayout) v.findViewById(R.id.swipeLayoutVideo);
        swipeRefreshLayout.setProgressBackgroundColor(R.color.green_204976);
        swipeRefreshLayout.setProgressViewOffset(true, 100, 200);
        swipeRefreshLayout.setColorScheme(R.color.white, R.color.white, R.color.white, R.color.white);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);

        videoListAdapter = new VideoListAdapter();
        lvVideo.setAdapter(videoListAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Reset paging and flag a replace, so the response for page 1 overwrites the
                // current rows.
                mPageIndex = 1;
                isRef = true;
                getVideoList(true);

            }
        });

        swipeRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                mPageIndex++;
                // Only asks for the next page if every earlier page was full. With 20 rows and
                // mLimit 10, the index goes from 2 to 3 and (3 - 1) * 10 = 20 matches, so page 3
                // is fetched. With 15 rows the check fails, the index goes back to 2 and the
                // loading footer is stopped, since a short page means no more data.
                if (videoList.size() == (mPageIndex - 1) * mLimit) {
                    isRef = false;
                    getVideoList(true);
                } else {
                    mPageIndex--;
                    swipeRefreshLayout.setLoading(false);
                }

            }
        });

        lvVideo.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!view.getTag().equals("dowm")) {// 判断如果不是点击下载时进行跳转
                    Log.e("yp>>>>>", "video+url:" + videoList.get(position).getVideoUrl());
                    // position indexes videoList directly; the title and URL travel under the
                    // extras keys "title" and "url".
                    Intent i = new Intent(getActivity(), WebActivity.class);
                    i.putExtra("title", videoList.get(position).getVideoTitle());
                    i.putExtra("url", videoList.get(position).getVideoUrl());
                    startActivity(i);
                }

            }
        });

    }

    /**
     * Clears the empty-state overlay before each request; the loading overlay is shown only when
     * the argument is false. The event_id, page and limit parameters go to QhhClient, and the
     * result arrives in videoListener.
     */
    private void getVideoList(boolean isShowLoadView) {
        rlNothingContent.setVisibility(View.GONE);
        if (!isShowLoadView) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        HashMap<Object, Object> param = new HashMap<Object, Object>();
        param.put("event_id", QhhApplication.EVENTID);
        param.put("page", mPageIndex);
        param.put("limit", mLimit);
        new QhhClient().getVideoList(videoListener, param);
    }

    BasicHttpListener videoListener = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject response) {
            // Any successful response, for the first or a later page, hides the loading and error
            // overlays and stops the pull-down spinner.
            rlLoading.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (isRef) {
                videoList.clear();
                isRef = false;
            }
            try {
                Gson gson = new Gson();
                // The "data" member is read as a string and parsed by Gson into VideoEntity, whose
                // getData list holds this page's rows. A missing "data" key raises JSONException,
                // and a null entity or list raises NullPointerException in addAll. Both are routed
                // to onFailure, so the page index is rolled back.
                VideoEntity entity = gson.fromJson(response.getString("data"), VideoEntity.class);
                ArrayList<VideoEntityList> entityList = entity.getData();
                videoList.addAll(entityList);
            } catch (JsonSyntaxException | NullPointerException e1) {
                e1.printStackTrace();
                onFailure(0, "数据解析失败");
                return;
            } catch (JSONException e1) {
                e1.printStackTrace();
                onFailure(0, "数据解析失败");
                return;
            }
            // The empty state appears only when nothing at all has been loaded, not when a later
            // page comes back empty.
            if (videoList.size() == 0) {
                rlNothingContent.setVisibility(View.VISIBLE);
            }
            videoListAdapter.notifyDataSetChanged();
            // Ends the load-more footer so another page can be requested.
            swipeRefreshLayout.setLoading(false);
        }

        @Override
        public void onFailure(int statusCode, String error) {
            // Undoes the increment made by onLoad so the same page is asked for again next time;
            // page 1 never goes below 1.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            rlLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            // The error screen only covers an empty list; rows from earlier pages stay visible
            // after a failed load-more.
            if (videoList.size() == 0) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }

        }

    };

    /**
     * 刷新界面数据
     */
    @Subscribe
    public void onEventMainThread(EventYearSelect yearEntity) {
        // A year selection reloads from page 1 and replaces the current rows, the same as a
        // pull-down refresh.
        mPageIndex = 1;
        isRef = true;
        getVideoList(true);
    }

    /**
     * 列表回到顶部
     */
    @Subscribe
    public void onEventMainThread(EventSelect event) {
        lvVideo.setSelection(0);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandlerlv = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Redraws the list when a message with what equal to 1 reaches this handler.
            if (msg.what == 1) {
                videoListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Row view cache stored as the convertView tag, so recycled rows skip the findViewById
     * lookups.
     */
    public static class imageViewHolder {
        ImageView imgVideo, imgShare, ivRealShare;
        TextView tvStageName, tvStageTime, tvVideoTimeLong;
    }

    class VideoListAdapter extends BaseAdapter {
        /**
         * Holder of the row currently being bound; it is reassigned on every getView call.
         */
        imageViewHolder holder;

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than a VideoEntityList; code that needs the data
            // reads videoList instead.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated and their views cached; recycled rows take the cached holder
            // back from the tag.
            if (convertView == null) {
                holder = new imageViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_video, null);
                holder.imgVideo = (ImageView) convertView.findViewById(R.id.imgVideo);
                holder.tvStageName = (TextView) convertView.findViewById(R.id.tvStageNameVideo);
                holder.tvStageTime = (TextView) convertView.findViewById(R.id.tvStageTimeVideo);
                holder.tvVideoTimeLong = (TextView) convertView.findViewById(R.id.tvVideoTimeLong);
                holder.imgShare = (ImageView) convertView.findViewById(R.id.imgShareVideo);
                holder.ivRealShare = (ImageView) convertView.findViewById(R.id.ivRealShare);
                convertView.setTag(holder);

            } else {
                holder = (imageViewHolder) convertView.getTag();

            }

            // Image, title, formatted creation date and duration are bound on every call, because
            // a recycled row still shows the previous item's data.
            QhhApplication.imageLoader.displayImage(videoList.get(position).getVideoImage(), holder.imgVideo, QhhApplication.optionsTuji,
                    new ImageLoaderCenterListener());
            holder.tvStageName.setText(videoList.get(position).getVideoTitle());
            holder.tvStageTime.setText(DataUtils.formatDate(videoList.get(position).getCreatedAt()));
            holder.tvVideoTimeLong.setText(videoList.get(position).getVideoTime());

            // A fresh listener is set on each bind, so the captured position matches the item the
            // row now shows.
            holder.ivRealShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mPopWindows.CreateSharePopupWindowTwo(getActivity(), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The item is looked up in videoList when a popup button is pressed,
                            // using the position captured when the row was bound.
                            VideoEntityList item = videoList.get(position);
                            switch (v.getId()) {
                                // Each branch closes the popup before acting; tvCancel only closes
                                // it.
                                case R.id.imgCopy:
                                    mPopWindows.dismiss();
                                    copy(item.getVideoUrl(), getActivity());
                                    break;

                                case R.id.share_qq:
                                    mPopWindows.dismiss();
                                    showShare.showShareQQ(getActivity(), true, item.getVideoTitle(), item.getVideoTitle(), item.getVideoUrl(), item.getVideoImage(), false);
                                    break;
                                case R.id.share_qq_space:
                                    mPopWindows.dismiss();
                                    showShare.showShareQQZone(getActivity(), false, item.getVideoTitle(), item.getVideoTitle(), item.getVideoUrl(), item.getVideoImage(), false);
                                    break;
                                case R.id.share_weibo:
                                    mPopWindows.dismiss();
                                    showShare.showShareXinlangWeibo(getActivity(), false, item.getVideoTitle() + item.getVideoUrl(), item.getVideoImage(), false);
                                    break;
                                case R.id.share_weixin_around:
                                    mPopWindows.dismiss();
                                    showShare.showShareWeiXinFriendAround(getActivity(), false, item.getVideoTitle(), item.getVideoTitle(), item.getVideoUrl(), item.getVideoImage(), false);
                                    break;
                                case R.id.share_weixin_friend:
                                    mPopWindows.dismiss();
                                    showShare.showShareWeiXinFriend(getActivity(), false, item.getVideoTitle(), item.getVideoTitle(), item.getVideoUrl(), item.getVideoImage(), false);
                                    break;
                                case R.id.tvCancel:
                                    mPopWindows.dismiss();
                                    break;
                            }
                        }
                    });
                    // The popup is anchored to the activity's content view, bottom-centred with no
                    // offset.
                    mPopWindows.showAtLocation((View) getActivity().getWindow().findViewById(android.R.id.content),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
            });

            return convertView;
        }

    }

    private void copy(String content, Context context) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(content.trim());
        Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRefresh(String content) {

    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so EventBus stops delivering events to a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvReloading) {
            rlNetErrorContent.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            // The loading overlay is shown at once, and the page 1 request starts 100 ms later.
            // getVideoList(true) leaves the overlay alone, so it stays until a callback hides it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPageIndex = 1;
                    getVideoList(true);
                }
            }, 100);
        }
    }
}
