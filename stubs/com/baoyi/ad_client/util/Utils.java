package com.baoyi.ad_client.util;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Stand-in for the ad client (banner and interstitial), which is not rebuilt here: both tasks run
 * and show no ad.
 */
public class Utils {

	public static class getBanner extends AsyncTask<Activity, Void, Void> {
		@Override
		protected Void doInBackground(Activity... activities) {
			return null;
		}
	}

	public static class getCP extends AsyncTask<Activity, Void, Void> {
		@Override
		protected Void doInBackground(Activity... activities) {
			return null;
		}
	}
}
