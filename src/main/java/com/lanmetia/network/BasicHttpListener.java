/*
 * Turns the raw listener callbacks into two hooks for subclasses. A JSON body whose "result" field
 * reads "1" goes to onSuccess. A different result, a JSON parse error or a transport failure goes
 * to onFailure with a code and message, and by default so does a plain-string body. The JSON and
 * failure entry points are final, so subclasses only supply onSuccess and may override onFailure.
 */
package com.lanmetia.network;

import com.lanmetia.applications.QhhLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BasicHttpListener implements IHttpListener {

	@Override
	public final void onHttpSuccess(JSONObject baseGson) {
		try {
			// optString turns a numeric 1 into "1", so both a number and a string count as
			// success.
			JSONObject json = (JSONObject) new JSONTokener(
					baseGson.toString()).nextValue();

			QhhLog.d("success_data:" + baseGson.toString());

			String result = json.optString("result");
			if (result.equals("1")) {
				onSuccess(baseGson);
			} else {

				String msg = json.optString("msg");
				QhhLog.d("Error code :", msg, ",message : ", msg);
				// A body without an "error" field reports code 0.
				onFailure(json.optInt("error"), msg);
			}

		} catch (JSONException e) {
			QhhLog.d("Error code :", "parse json error", ",message : ", e);
			e.printStackTrace();
			onFailure(0, "数据解析失败");
		}
	}

	@Override
	public final void onHttpFailure(int errorCode, String errormessage) {
		QhhLog.d("Error code :", errorCode, ",message : ", errormessage);
		onFailure(errorCode, errormessage);
	}

	@Override
	public final void onHttpFailure(int errorCode, Throwable error) {
		QhhLog.d("Error code :", errorCode, ",message : ", error);
		onFailure(errorCode, error.getMessage());

	}

	public abstract void onSuccess(JSONObject baseGson);

	public void onFailure(int errorCode, String errormessage) {
		// The default failure handling only tests for the token code, and its boolean result is
		// dropped.
		showDialogIfIsTokenCode(errorCode);
	}

	protected final boolean showDialogIfIsTokenCode(int errorCode) {
		if (errorCode == HttpCode.Code.CODE_51007.getCode()) {

			return true;
		}
		return false;
	}

	@Override
	public void onHttpSuccess(String jsonString) {
		// ParseHttpRetrunHandler sends only an empty body here, so it is reported as a parse
		// failure with code 0.
		onFailure(0, "数据解析失败");
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {

	}

}
