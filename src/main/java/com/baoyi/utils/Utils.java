/*
 * Small helpers: a short toast of a message, and whether external storage is mounted.
 */
package com.baoyi.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class Utils {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean IsCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
