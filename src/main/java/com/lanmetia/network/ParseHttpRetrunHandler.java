/*
 * Builds and sends a request in its constructor, then receives the response as the
 * AsyncHttpResponseHandler and forwards each outcome to an IHttpListener. Without encoding,
 * "version" is added to params and they are sent as they are. With encoding, the map plus version
 * is turned into JSON by Gson, passed through Code.enCode, and sent as a single "params" field.
 * Response bodies are parsed into JSONObject. Failures map to NET_ERROR for socket or
 * connect-timeout errors and to UNKOWN_EXCEPTION otherwise.
 */
package com.lanmetia.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.applications.QhhLog;
import com.lanmetia.utils.Code;

import java.net.SocketException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 现有HttpRestClient 基础上增强 支持数据自动加密和自动化解析
 * 
 * 
 */
public class ParseHttpRetrunHandler extends AsyncHttpResponseHandler {

	/**
	 * Set before the request starts, because the offline path calls onFailure synchronously from
	 * inside this constructor.
	 */
	IHttpListener mHttpListener;

	public enum RequestType {
		POST, GET
	};

	/***
	 * 
	 * @param url
	 *            请求url
	 * @param params
	 *            参数
	 * @param paramsHashMap
	 *            参数hashMap
	 * @param listener
	 *            返回处理新接口
	 * @param type
	 *            请求类型
	 * @param isCode
	 *            是否加密
	 */
	public ParseHttpRetrunHandler(String url, RequestParams params,
			Map<Object, Object> paramsHashMap, IHttpListener listener,
			ParseHttpRetrunHandler.RequestType type, boolean isCode) {
		mHttpListener = listener;

		if (!isCode) {
			// params must be non-null on this path.
			params.put("version", QhhApplication.VERSION);
			if (type == RequestType.GET) {
				HttpRestClient.get(url, params, this);
			} else {
				HttpRestClient.post(url, params, this);
			}
		} else {
			final Code appcode = Code.getInstance();
			RequestParams encodedParams = new RequestParams();
			if (paramsHashMap != null) {
				// Adds the entry to the caller's own map.
				paramsHashMap.put("version", QhhApplication.VERSION);
			}

			if (type == RequestType.GET) {
				if (paramsHashMap != null) {
					if (paramsHashMap != null) {

						encodedParams.put("params",
								appcode.enCode(hashMapToJson(paramsHashMap)));
					}

					HttpRestClient.get(url, encodedParams, this);
				} else {
					// A null map sends no parameters at all, not even the version.
					HttpRestClient.get(url, null, this);

				}

			} else {
				if (paramsHashMap != null) {
					if (paramsHashMap != null) {
						encodedParams.put("params",
								appcode.enCode(hashMapToJson(paramsHashMap)));
					}

					HttpRestClient.post(url, encodedParams, this);
				} else {
					HttpRestClient.post(url, null, this);
				}

			}
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		QhhLog.d(response, "response");

		if (mHttpListener != null) {
			try {
				if (TextUtils.isEmpty(response)) {
					// An empty body reaches onHttpSuccess(String) with "". Both listener classes
					// shown report that as a parse failure with code 0.
					mHttpListener.onHttpSuccess("");
				} else {
					JSONObject baseGson = new JSONObject(response);

					mHttpListener.onHttpSuccess(baseGson);
				}
			} catch (Exception e) {
				e.printStackTrace();
				QhhLog.e("ParseModel", "解析response to BaseGson 错误。");
				// This also catches exceptions thrown by the listener's own success code and
				// routes them through the failure path with status 0.
				onFailure(0, null, null, e);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		QhhLog.i("onFailure:", statusCode, error);
		if (mHttpListener != null) {
			try {
				// NoRouteToHostException from the offline check lands here as NET_ERROR, which is
				// -3.
				if (error instanceof SocketException) {
					mHttpListener.onHttpFailure(HttpCode.NET_ERROR, error);
				} else if (error instanceof ConnectTimeoutException) {
					mHttpListener.onHttpFailure(HttpCode.NET_ERROR, error);
				} else {
					mHttpListener
							.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, error);
				}
			} catch (Exception e) {
				// Exceptions thrown by the listener's failure callbacks are only logged.
				QhhLog.e(e);
			}
		}
	}
	
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		if (mHttpListener != null) {
			// Forwarded before the base class handles progress.
			mHttpListener.onProgress(bytesWritten, totalSize);
		}
		super.onProgress(bytesWritten, totalSize);
	}

	public static String hashMapToJson(Map<Object, Object> map) {
		// Serializes the map as one JSON object; for example, a map holding only the version entry
		// becomes {"version":…}.
		return new Gson().toJson(map);
	}
}
