/*
 * Relays the sharing framework's per-platform customize hook to a Handler.Callback chosen at
 * runtime, sending a Message through UIHandler; until setOnShareCallback is called, onShare does
 * nothing.
 */
package com.lanmetia.appliction.wxapi;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

import com.mob.tools.utils.UIHandler;

public class ReflectableShareContentCustomizeCallback implements ShareContentCustomizeCallback {

	private Handler.Callback onShareCallback;
	private int onShareWhat;
	
	public void setOnShareCallback(int what, Handler.Callback callback) {
		onShareWhat = what;
		onShareCallback = callback;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (onShareCallback != null) {
			Message msg = new Message();
			msg.what = onShareWhat;
			// obj is a two-element array, with index 0 holding the Platform and index 1 its
			// ShareParams.
			msg.obj = new Object[] {platform, paramsToShare};
			UIHandler.sendMessage(msg, onShareCallback);
		}
	}

}
