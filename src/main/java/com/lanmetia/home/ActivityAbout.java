/*
 * Shows the description, rule, glory-shirt, sponsor and contact texts of the event whose id is in
 * QhhApplication.EVENTID. onCreate binds the views and calls getAbout, which shows the loading
 * view and asks QhhClient for the data. aboutListen then hides the loading view. On success it
 * fills the five TextViews from the "data" field, parsed into EntityAbout; on failure it shows the
 * network-error view. The reload button hides that view and sends the same request again.
 */
package com.lanmetia.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.EntityAbout;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.uimodle.ModelActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关于赛事：当前赛事的介绍、规则、荣誉衫、赞助商、联系方式
 */
public class ActivityAbout extends ModelActivity {

	private RelativeLayout ballView;// 加载提示
	private RelativeLayout rlNetErrorContent;// 网络错误
	private TextView tvDescribe, tvRule, tvGloryShirt, tvSponsor, tvContactUs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setCenterTitle(0, getString(R.string.str_about));
		ballView = (RelativeLayout) findViewById(R.id.rlLoading);
		rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
		tvDescribe = (TextView) findViewById(R.id.tvDescribe);
		tvRule = (TextView) findViewById(R.id.tvRule);
		tvGloryShirt = (TextView) findViewById(R.id.tvGloryShirt);
		tvSponsor = (TextView) findViewById(R.id.tvSponsor);
		tvContactUs = (TextView) findViewById(R.id.tvContactUs);
		// 重新加载
		findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				getAbout();
			}
		});
		getAbout();
	}

	/** 读取当前赛事的介绍 */
	private void getAbout() {
		ballView.setVisibility(View.VISIBLE);
		Map<Object, Object> aboutMap = new HashMap<>();
		// Reads EVENTID at the time of each call, so a reload picks up any change to the current
		// event.
		aboutMap.put("event_id", QhhApplication.EVENTID);
		new QhhClient().getAbout(aboutListen, aboutMap);
	}

	/**
	 * A field initializer runs when the activity object is built, before onCreate, so the listener
	 * exists by the time getAbout first passes it to QhhClient.
	 */
	BasicHttpListener aboutListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject response) {
			ballView.setVisibility(View.GONE);
			// optString turns the "data" value into JSON text, which Gson maps onto EntityAbout by
			// field name.
			EntityAbout about = new Gson().fromJson(response.optString("data"), EntityAbout.class);
			tvDescribe.setText(about.getEvent_describe());
			tvRule.setText(about.getEvent_rule());
			tvGloryShirt.setText(about.getEvent_gloryShirt());
			tvSponsor.setText(about.getEvent_sponsor());
			tvContactUs.setText(about.getEvent_contactUs());
		}

		@Override
		public void onFailure(int errCode, String errMessage) {
			ballView.setVisibility(View.GONE);
			rlNetErrorContent.setVisibility(View.VISIBLE);
		}
	};
}
