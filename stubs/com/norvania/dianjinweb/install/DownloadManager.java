package com.norvania.dianjinweb.install;

import android.content.Context;

/**
 * Stand-in for the app-wall SDK's download manager (the SDK and its ad server are not here): it
 * moves an app's state as a download starts, pauses and is removed, and its install reports the
 * activation to an ad server that cannot be reached, so the callback hears NET_ERROR.
 */
public class DownloadManager {

	public static interface Listener {
		public void onSuccess(int awardCount);

		public void onError(int code, String message);
	}

	private static final DownloadManager INSTANCE = new DownloadManager();

	public Listener listener;

	public static DownloadManager getInstance() {
		return INSTANCE;
	}

	public void startDownload(Context context, AppInfo appInfo) {
		appInfo.state = AppInfo.State.DOWNLOADING;
	}

	public void pauseDownload(Context context, AppInfo appInfo) {
		appInfo.state = AppInfo.State.PAUSE;
	}

	public void removeTask(Context context, AppInfo appInfo, boolean cancel) {
		appInfo.state = AppInfo.State.DISPLAY;
	}

	public void install(Context context, AppInfo appInfo) {
		new InstallCallback(this, appInfo, context).onError(ResultCode.NET_ERROR);
	}

	void onActivated(AppInfo appInfo) {
	}
}
