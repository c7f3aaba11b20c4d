/*
 * Callbacks ParseHttpRetrunHandler invokes for a parsed JSON body, an empty body, transport
 * failures and progress.
 */
package com.lanmetia.network;

import org.json.JSONObject;

public interface IHttpListener {

	public void onHttpSuccess(JSONObject jsonObject);

	public void onHttpSuccess(String string);

	public void onHttpFailure(int errorCode, String errormessage);

	public void onHttpFailure(int errorCode, Throwable error);
	
	public void onProgress(int bytesWritten, int totalSize);

}
