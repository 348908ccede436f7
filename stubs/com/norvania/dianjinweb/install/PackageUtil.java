package com.norvania.dianjinweb.install;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the app-wall SDK's package helper (the SDK is not here): opens an installed app.
 */
public class PackageUtil {

	public static void openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
