/*
 * Sends every request through one shared static AsyncHttpClient. Each call prefixes
 * QhhUrl.BASE_URL, logs the URL and params, and checks connectivity first. With no usable network
 * the request is never sent: the handler's onFailure is called directly on the caller's thread
 * with status 404 and a NoRouteToHostException.
 */
package com.lanmetia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.applications.QhhLog;

import java.net.NoRouteToHostException;

public class HttpRestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Created when the class is first used, so the application instance must exist by then.
	 */
	private static PersistentCookieStore myCookieStore = new PersistentCookieStore(
			QhhApplication.getInstance());

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		String getUrl = getAbsoluteUrl(url);
		QhhLog.i("getUrl:", getUrl);
		if (params != null)
			QhhLog.i("getParams:", params.toString());

		if (networkAvailable()) {
			client.get(getUrl, params, responseHandler);
		} else {
			networkUnAvailable(responseHandler);
		}

	}

	/**
	 * Sends exactly like the three-argument get; only the log line differs.
	 */
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler, Boolean sync) {
		String getUrl = getAbsoluteUrl(url);
		QhhLog.i("getUrl:", getUrl);
		if (params != null)
			QhhLog.i("getParams:get ", getUrl + "&" + params.toString());
		if (networkAvailable()) {
			client.get(getUrl, params, responseHandler);
		} else {
			networkUnAvailable(responseHandler);
			if (sync) {
			}
		}

	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		String postUrl = getAbsoluteUrl(url);
		QhhLog.i("postUrl:", postUrl);
		if (params != null)
			QhhLog.i("getParams:post ", postUrl + "&" + params.toString());
		if (networkAvailable()) {
			client.post(postUrl, params, responseHandler);
		} else {
			networkUnAvailable(responseHandler);
		}
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler, Boolean sync) {
		String postUrl = getAbsoluteUrl(url);
		QhhLog.i("postUrl:", postUrl);
		if (params != null)
			QhhLog.i("params:", params.toString());
		if (networkAvailable()) {
			client.post(postUrl, params, responseHandler);
		} else {
			networkUnAvailable(responseHandler);
			if (sync) {
			}
		}
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		// No separator is added, so BASE_URL and relativeUrl must fit together exactly as given.
		return QhhUrl.BASE_URL + relativeUrl;
	}

	private static boolean networkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) QhhApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as offline.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;
		} else {
			// A connecting network counts as available, so the request may go out before the link
			// is up.
			return networkInfo.isConnectedOrConnecting();
		}
	}

	private static void networkUnAvailable(
			AsyncHttpResponseHandler responseHandler) {
		// Runs synchronously, with no headers or body. NoRouteToHostException is a
		// SocketException, so ParseHttpRetrunHandler reports it as NET_ERROR.
		responseHandler.onFailure(404, null, null, new NoRouteToHostException());
	}

}
