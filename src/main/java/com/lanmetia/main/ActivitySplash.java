/*
 * Decides where the app starts: a remote LeanCloud object is fetched first, and when its server
 * data has isshow equal to 1, its URL opens in WebActivity. Otherwise, or on an error, a first run
 * goes to ActivityGuider. Later runs show a splash with a countdown and load the year list and the
 * splash image. A Timer posts a tick every 500 ms to mHandler, which lowers timeCount unless the
 * activity is paused. Reaching zero, pressing skip or a show_flag other than 1 each stop the timer
 * and open MainActivity.
 */
package com.lanmetia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.json.JSON;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmetia.R;
import com.lanmetia.applications.AppSettings;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.HomeYear;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.umeng.analytics.MobclickAgent;
import com.web.HttpJsonBean;
import com.web.LeanBean;
import com.web.WebActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplash extends Activity {

	private TextView tvJump;
	private Bitmap bitmap;
	private Timer timer;

	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private static int delay = 500;
	private static int period = 500;
	private Handler mHandler;
	/**
	 * Ticks arrive at 500, 1000, 1500 and 2000 ms; the first three lower the count from 3 to 0 and
	 * the fourth opens the main screen, so the splash lasts about two seconds while in the
	 * foreground.
	 */
	private int timeCount = 3;
	private Intent intent;
	private ImageView logo;

	private SharedPreferences preferences;

	/**
	 * Filled from the splash response; while it is empty, taps on the logo do nothing.
	 */
	private String jump = "";
	private String image = "";
	private String title = "";
	private String show_flag = "0";

	private boolean isFirstTime = false;
	private boolean isFirstLoad;
	/**
	 * Set by onPause and cleared by onResume, so the countdown holds while another screen, such as
	 * a WebActivity opened from the logo, is in front.
	 */
	private boolean isPause = false;
	ArrayList<HomeYear> homeYearList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		initData();
	}

	private void initData() {
		// 开启多一个线程去获取leancloud配置，根据后台isShow值判断是否开启本生webview,若关闭则进入原生客户端
		AVQuery<AVObject> query = new AVQuery<>("TestBean");
		query.getInBackground("60bc7dd11322d7144a5fdb2d").subscribe(new Observer<AVObject>() {

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(AVObject avObject) {
				// Serialises the fetched object to JSON and reparses it as a LeanBean; a missing
				// bean or missing server data falls back to the native flow.
				HttpJsonBean<LeanBean> jsonBean = new HttpJsonBean<LeanBean>(
						JSON.toJSONString(avObject), LeanBean.class);
				if (jsonBean.getBean() != null && jsonBean.getBean().getServerData() != null){
					// Only the value 1 opens the remote page; any other value starts the native
					// client.
					if(jsonBean.getBean().getServerData().getIsshow() == 1) {
						loadWebview(jsonBean.getBean().getServerData().getUrl());
					} else {
						init();
					}
				} else {
					init();

				}

			}

			@Override
			public void onError(Throwable throwable) {
				// 出现异常
				init();
				Log.e("yp>>>>>>>>>>>", "throwable:"+throwable.getMessage());
			}

			@Override
			public void onComplete() {

			}
		});

	}

	private void loadWebview(String url) {
		Intent intent = new Intent(ActivitySplash.this, WebActivity.class).putExtra("url", url);
		startActivity(intent);
		finish();
	}

	private void init() {
		preferences = getSharedPreferences("ActivitySplash", MODE_PRIVATE);
		// When the key has never been stored, the default true sends the user to the guide.
		isFirstTime = preferences.getBoolean("isFirstTime", true);
		if (isFirstTime) {
			intent = new Intent(this, ActivityGuider.class);
			startActivity(intent);
			finish();
		} else {
			// initView must run first, because it creates mHandler, the views and the timer that
			// initListen's onSuccess uses.
			initView();
			getYear();
			getInitPic();
		}
	}

	@SuppressLint({"HandlerLeak", "NewApi"})
	private void initView() {
		logo = (ImageView) findViewById(R.id.logo);

		tvJump = (TextView) findViewById(R.id.tvJump);
		tvJump.setVisibility(View.GONE);

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					if (timeCount == 0) {
						mHandler.removeCallbacks(mTimerTask);
						stopTimer();
						gotoMain();
					} else {
						if (!isPause) {  //暂停时不进行倒计时
							timeCount--;
						}
					}
				}
			}
		};

		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!jump.equals("")) {
					// The splash is not finished here, so returning from the page resumes the
					// countdown.
					startActivity(new Intent(ActivitySplash.this, WebActivity.class).putExtra("url", jump).putExtra("title", title));
				}

			}
		});

		tvJump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ActivitySplash.this, "splash_skip");
				mHandler.removeCallbacks(mTimerTask);
				stopTimer();
				gotoMain();
			}
		});

		startTimer();
	}

	private void getYear() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		QhhClient client = new QhhClient();
		client.getYear(getYearListen, map);
	}

	BasicHttpListener getYearListen = new BasicHttpListener() {

		@SuppressWarnings("unchecked")
		@SuppressLint("DefaultLocale")
		@Override
		public void onSuccess(JSONObject object) {
			try {
				// A parse failure leaves the list unset, so the null check below returns early.
				homeYearList = (new Gson()).fromJson(
						object.getString("data"), new TypeToken<ArrayList<HomeYear>>() {
						}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (homeYearList == null) {
				return;
			}
			// The eventId of the entry whose checked text equals TRUE, in any letter case, becomes
			// the global EVENTID; with several such entries the last one wins, and with none
			// EVENTID is left unchanged.
			for (int i = 0; i < homeYearList.size(); i++) {
				if (homeYearList.get(i).getChecked().toUpperCase()
						.equals("TRUE")) {
					QhhApplication.EVENTID = homeYearList.get(i).getEventId();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String error) {

		}

	};

	private void getInitPic() {
		HashMap<Object, Object> map = new HashMap<>();
		map.put("type", "11");
		QhhClient client = new QhhClient();
		client.getSPlash(initListen, map);
	}

	BasicHttpListener initListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject object) {
			try {
				// The skip button appears only once a splash response arrives.
				tvJump.setVisibility(View.VISIBLE);
				JSONObject jb = object.getJSONObject("data");
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisc(true).build();

				// If any of these four keys is missing, a JSONException skips the rest, so the
				// countdown simply runs on to the main screen.
				image = jb.getString("image");
				jump = jb.getString("jump");

				title = jb.getString("title");
				show_flag = jb.getString("show_flag");
				if (show_flag.equals("1")) { // 用于判断是否展示起始界面 1 展示，0 不展示

					// The image URL is saved under "image" and shown in the logo with memory and
					// disc caching.
					AppSettings.getInstance().putString(ActivitySplash.this,
							"image", image);
					ImageLoader.getInstance().displayImage(image, logo, options);
				} else {
					mHandler.removeCallbacks(mTimerTask);
					stopTimer();
					gotoMain();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, String error) {

		}

	};

	private void gotoMain() {
		intent = new Intent(ActivitySplash.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void startTimer() {

		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					sendMessage(0);
				}
			};
		}

		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, delay, period);
	}

	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			// A cancelled Timer cannot schedule again, so the fields are cleared for startTimer to
			// build fresh ones.
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	public void sendMessage(int id) {
		if (mHandler != null) {
			Message message = Message.obtain(mHandler, id);
			// Hands each tick from the Timer's thread to mHandler, so timeCount changes only
			// inside handleMessage.
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isFirstTime = false;
		isPause = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isFirstTime = false;
		isPause = true;
	}

	@Override
	protected void onDestroy() {
		isFirstTime = false;
		// Stops the Timer thread so no further ticks arrive after the activity is gone.
		stopTimer();
		super.onDestroy();
	}

	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		view.setBackgroundResource(0);
	}

}
