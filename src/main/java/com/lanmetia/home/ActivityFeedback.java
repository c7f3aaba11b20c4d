/*
 * Sends the feedback text and contact typed by the user through QhhClient. Each tap on submit
 * sends a new request with the current contents of both fields. When the server accepts it, a
 * short toast confirms and the screen closes. On failure, the toast shows the server's message and
 * the screen stays open for another try.
 */
package com.lanmetia.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanmetia.R;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.uimodle.ModelActivity;
import com.lanmetia.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈：内容与联系方式，提交成功后关闭
 */
public class ActivityFeedback extends ModelActivity {

	private EditText etContent, etContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setCenterTitle(0, getString(R.string.str_feedback));
		etContent = (EditText) findViewById(R.id.etContent);
		etContact = (EditText) findViewById(R.id.etContact);
		findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<Object, Object> feedbackMap = new HashMap<>();
				feedbackMap.put("content", etContent.getText().toString());
				feedbackMap.put("contact", etContact.getText().toString());
				new QhhClient().getFeedBack(feedbackListen, feedbackMap);
			}
		});
	}

	BasicHttpListener feedbackListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject response) {
			ToastUtil.showShort(ActivityFeedback.this, getString(R.string.str_feedback_ok));
			// Reached only on success, so after a failure the typed text stays in place.
			finish();
		}

		@Override
		public void onFailure(int errCode, String errMessage) {
			ToastUtil.showShort(ActivityFeedback.this, errMessage);
		}
	};
}
