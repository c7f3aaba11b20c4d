// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the static calls the app makes, logged only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Each method only logs; Umeng's real agent records sessions and events and uploads them.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void setDebugMode(boolean debug) { Log.d(TAG, "setDebugMode " + debug); }

    public static void openActivityDurationTrack(boolean track) { Log.d(TAG, "openActivityDurationTrack " + track); }

    public static void updateOnlineConfig(Context context) { Log.d(TAG, "updateOnlineConfig"); }

    public static void onPageStart(String page) { Log.d(TAG, "onPageStart " + page); }

    public static void onPageEnd(String page) { Log.d(TAG, "onPageEnd " + page); }

    public static void onResume(Context context) { Log.d(TAG, "onResume " + context); }

    public static void onPause(Context context) { Log.d(TAG, "onPause " + context); }

    public static void onEvent(Context context, String event) { Log.d(TAG, "onEvent " + event); }
}
