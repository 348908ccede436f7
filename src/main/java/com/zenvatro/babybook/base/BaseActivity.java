/*
 * Turns the Back key into a confirmation dialog with three choices: exit, hide or cancel. Hide
 * starts the home screen and leaves this task running. Exit first stops the media player service
 * if it is found among running services, then calls MyApplication's exit. Subclasses get this
 * behaviour by extending the activity.
 */
package com.zenvatro.babybook.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.zenvatro.babybook.constant.Constant;
import com.zenvatro.babybook.constant.MyApplication;

public class BaseActivity extends Activity {
	/**
	 * Kept so the dialog listener can pass the activity as a Context to the static exit.
	 */
	private Context con;
	private AlertDialog.Builder adia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con = this;
		// The dialog is built once here and reused on each Back press, so onCreate must run before
		// onKeyDown.
		adia = new AlertDialog.Builder(this);
		adia.setTitle("确认退出");
		adia.setPositiveButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exit(con);
			}
		});
		adia.setNeutralButton("隐藏", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Launching the home category sends the user to the launcher without finishing any
				// activity.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
		});
		adia.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("test", "asdfasfasfd");
		// Only the key-down of Back is handled. Returning true consumes it, so the default finish
		// does not happen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			adia.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Stops the player if it runs, then closes every screen.
	 */
	public static void exit(Context context) {
		// The running check compares MPservieName with class names, but the stop intent is
		// addressed by MPService as its action.
		if (isServiceRunning(context, Constant.MPservieName)) {
			Intent intent = new Intent();
			intent.setAction(Constant.MPService);
			// The package restriction keeps the intent inside this app.
			intent.setPackage(context.getPackageName());
			context.stopService(intent);
		}
		MyApplication.getInstance().exit();
	}

	/**
	 * 判断Service是否还在运行
	 */
	public static boolean isServiceRunning(Context context, String SERVICENAME) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
			// The match must be exact on the fully qualified class name. The method returns false
			// when nothing matches, including an empty list.
			if (SERVICENAME.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
