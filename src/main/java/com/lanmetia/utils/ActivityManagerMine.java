/*
 * Keeps a process-wide list of activities that callers register and unregister. exitAll finishes
 * each listed activity that is not already finishing, then empties the list; duplicate entries are
 * kept, and remove drops only the first match.
 */
package com.lanmetia.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出时全部关闭
 */
public class ActivityManagerMine {

	private static ActivityManagerMine instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManagerMine getInstance() {
		if (instance == null) {
			instance = new ActivityManagerMine();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void exitAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
