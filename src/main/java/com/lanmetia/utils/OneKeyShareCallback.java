/*
 * Share result listener that logs the result map on success, prints the stack trace on error and
 * ignores cancellation.
 */
package com.lanmetia.utils;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享回调处理.
 */
public class OneKeyShareCallback implements PlatformActionListener {

    @Override
    public void onCancel(Platform platform, int actionType) {
    }

    @Override
    public void onComplete(Platform platform, int actionType,
                           HashMap<String, Object> res) {
        // Tags the log entry with the runtime class's simple name, so a subclass logs under its
        // own name.
        Log.d(getClass().getSimpleName(), res.toString());
    }

    @Override
    public void onError(Platform platform, int actionType, Throwable t) {
        t.printStackTrace();
    }
}
