/*
 * Checks the "result" field like BasicHttpListener, but moves parsing off the main thread. A
 * successful body is posted to a private HandlerThread and parsed by the subclass's parseDateTask.
 * The result is then posted to a main-looper handler, which calls afterParseData. Each instance
 * starts its own thread in the constructor and quits it after one parse or on any failure, so an
 * instance serves a single request. Both handlers share one class that switches on the message
 * code, so which thread does the work depends on which handler the message was sent to.
 */
package com.lanmetia.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lanmetia.applications.QhhLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParseHttpListener implements IHttpListener {

	public static final int MSG_PARSEDATESTRING = 0;
	public static final int MSG_PARSEDATE = 10;
	public static final int MSG_UPDATEUI = 20;

	/**
	 * 异步处理Handler
	 */
	private volatile ServiceHandler mServiceHandler;
	private volatile ServiceHandler mMainHandler;
	private volatile Looper mServiceLooper;

	/**
	 * 初始化异步Handler
	 */
	public ParseHttpListener() {
		// getLooper blocks until the new thread has its looper, so the service handler is never
		// built on a null looper.
		HandlerThread thread = new HandlerThread("HttpListenerThread");
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		mMainHandler = new ServiceHandler(Looper.getMainLooper());
	}

	@Override
	public final void onHttpSuccess(JSONObject jsonObject) {
		// optInt reads 1 or "1" as 1; a missing or non-numeric field gives 0, which is treated as
		// failure.
		int errorCode = jsonObject.optInt("result", 0);
		if (errorCode == 1) {
			beginParseDate(jsonObject);//解析数据
		} else {
			// Reads the "errorMsg" key, not "msg" as BasicHttpListener does.
			String msg = jsonObject.optString(HttpCode.ERROR_MSG);
			QhhLog.d("Error code :", errorCode, ",message : ", msg);
			// Quits the parse thread first, since no parse will follow on this instance.
			stopSelf();
			onFailure(errorCode, msg);
		}
	}

	@Override
	public final void onHttpSuccess(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int errorCode = jsonObject.optInt("result", 0);
			if (errorCode == 1) {
				beginParseDate(jsonObject);
			} else {
				String msg = jsonObject.optString(HttpCode.ERROR_MSG);
				QhhLog.d("Error code :", errorCode, ",message : ", msg);
				stopSelf();
				onFailure(errorCode, msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			stopSelf();
			// For example, a body of "abc" fails to parse and is reported as code 0 with the fixed
			// message.
			onFailure(0, "数据解析失败");
		} 

	}

	@Override
	public final void onHttpFailure(int errorCode, String errormessage) {
		QhhLog.d("Error code :", errorCode, ",message : ", errormessage);
		stopSelf();
		onFailure( errorCode, errormessage);
	}

	@Override
	public final void onHttpFailure(int errorCode, Throwable error) {
		QhhLog.d("Error code :", errorCode, ",message : ", error);
		stopSelf();
		onFailure( errorCode, error.getMessage());
	}

	/**
	 * Runs on whichever thread delivered the failure, not necessarily the parse thread.
	 */
	public void onFailure(int errorCode, String errormessage) {
		showDialogIfIsTokenCode(errorCode);
	}

	protected final boolean showDialogIfIsTokenCode(int errorCode) {
		if (errorCode == HttpCode.Code.CODE_51007.getCode()) {

			return true;
		}
		return false;
	}

	/**
	 * 异步执行耗时数据解析任务
	 * 
	 * @param jsonString
	 */
	public void beginParseDate(String jsonString) {
		// Must be called before stopSelf has quit the looper, because a quit queue does not
		// deliver new messages.
		Message msg = mServiceHandler.obtainMessage(MSG_PARSEDATESTRING,
				jsonString);
		msg.sendToTarget();
	}

	/**
	 * 异步执行耗时数据解析任务
	 * 
	 * @param jsonObject
	 */
	public void beginParseDate(JSONObject jsonObject) {
		Message msg = mServiceHandler
				.obtainMessage(MSG_PARSEDATE, jsonObject);
		msg.sendToTarget();
	}

	/**
	 * 返回数据结果
	 * 
	 * @param dataObject
	 */
	private void notifyDateParse(Object dataObject) {
		System.out.println("============notifyDateParse===========");
		// The result goes to the main-looper handler, so afterParseData runs on the UI thread.
		Message retuenMessage = mMainHandler.obtainMessage();
		retuenMessage.what = MSG_UPDATEUI;
		retuenMessage.obj = dataObject;
		mMainHandler.sendMessage(retuenMessage);

	}

	private void stopSelf() {
		// quit discards pending messages and ends the thread, so the instance cannot parse again
		// afterwards.
		mServiceLooper.quit();
	}

	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			System.out.println("++++++++++++++++++++Handler message what:"
					+ msg.what);
			Object dataObject = null;
			switch (msg.what) {
			case MSG_PARSEDATESTRING:
				String jsonString = (String) msg.obj;
				dataObject = parseDateTask(jsonString);
				notifyDateParse(dataObject);
				// Quitting after posting keeps the result, because that message sits on the main
				// queue, not this one.
				stopSelf();
				break;

			case MSG_PARSEDATE:
				JSONObject jsonObject = (JSONObject) msg.obj;
				dataObject = parseDateTask(jsonObject);
				notifyDateParse(dataObject);
				stopSelf();
				break;

			case MSG_UPDATEUI:
				// msg.obj is typed Object, so the Object overload is always chosen here and the
				// String overload is not reached from this call.
				afterParseData(msg.obj);
				break;
			}
		}

	}

	/**
	 * 数据解析任务
	 * 
	 * @param jsonString
	 *            JSON格式化字符串
	 * @return 返回数据Object
	 */
	protected abstract Object parseDateTask(String jsonString);

	/**
	 * 数据解析任务
	 * 
	 * @param jsonObject
	 *            JSON格式化对象
	 * @return 返回数据Object
	 */
	protected abstract Object parseDateTask(JSONObject jsonObject);

	/**
	 * UI更新任务
	 * 
	 * @param jsonString
	 */
	protected abstract void afterParseData(String jsonString);

	/**
	 * UI更新任务
	 * 
	 * @param parseDateObject
	 *            解析结果对象
	 */
	protected abstract void afterParseData(Object parseDateObject);

}
