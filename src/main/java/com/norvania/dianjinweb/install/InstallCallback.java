/*
 * Reports an app activation result to the manager's listener. On success it passes the award
 * count, shows a toast, opens the app and then calls onActivated; on error it maps the ResultCode
 * to a number from 0 to 3.
 */
package com.norvania.dianjinweb.install;

import android.content.Context;

class InstallCallback implements Callback<Object> {
	private final AppInfo appInfo;
	private final Context context;
	final DownloadManager manager;

	InstallCallback(DownloadManager manager, AppInfo appInfo, Context context) {
		this.manager = manager;
		this.appInfo = appInfo;
		this.context = context;
	}

	@Override
	public void onSuccess(Object t) {
		if (manager.listener != null) {
			manager.listener.onSuccess(appInfo.awardCount);
		}

		// Toast or launch failures are caught so onActivated still runs.
		try {
			ToastUtil.show(context, "激活成功");
			PackageUtil.openApp(context, appInfo.packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		manager.onActivated(appInfo);
	}

	@Override
	public void onError(ResultCode resultCode) {
		if (manager.listener != null) {
			switch (resultCode) {
			case NET_ERROR:
				manager.listener.onError(0, resultCode.message);
				break;

			case DUPLICATE_ACTIVATION: //重复激活
				manager.listener.onError(1, resultCode.message);
				break;

			case ACTIVATION_FAILURE: //激活失败
				manager.listener.onError(2, resultCode.message);
				break;
			case ADVERTSING_EXPIRED: //广告已下线
				manager.listener.onError(3, resultCode.message);
				break;
			// Any other code is reported as 2, the same as an activation failure.
			default:
				manager.listener.onError(2, resultCode.message);
				break;
			}
		}
	}
}
