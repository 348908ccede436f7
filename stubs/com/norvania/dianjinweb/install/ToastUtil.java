package com.norvania.dianjinweb.install;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the app-wall SDK's toast helper (the SDK is not here).
 */
public class ToastUtil {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
