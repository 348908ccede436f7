/*
 * Keeps the application instance in a static field from onCreate on, so getInstance returns null
 * before then. Activities add themselves, and exit finishes them in the order they were added and
 * then forgets them.
 */
package com.zenvatro.babybook.constant;

import android.app.Activity;

import com.baoyi.BaoyiApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: records every screen so that exit can close them all.
 */
public class MyApplication extends BaoyiApplication {

	private static MyApplication instance;
	private List<Activity> activitys = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivitys(Activity activity) {
		activitys.add(activity);
	}

	public void exit() {
		for (Activity activity : activitys) {
			activity.finish();
		}
		activitys.clear();
	}
}
