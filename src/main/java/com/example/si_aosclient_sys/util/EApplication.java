/*
 * instance is set in onCreate, so getInstance returns null before the application object has been
 * created.
 */
package com.example.si_aosclient_sys.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用对象，记录打开过的页面以便一次全部关闭。
 */
public class EApplication extends Application {
	private static EApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static EApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAll() {
		for (Activity activity : activities) {
			// Finishes every registered page, then clears the list. Pages are never removed one by
			// one, so a finished page stays listed until this runs.
			activity.finish();
		}
		activities.clear();
	}
}
