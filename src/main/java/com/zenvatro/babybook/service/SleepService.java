package com.zenvatro.babybook.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zenvatro.babybook.base.BaseActivity;

/**
 * The sleep timer: "opt" minutes after the latest start it stops the player and closes the app.
 * Each start replaces the pending one; 0 leaves nothing pending.
 */
public class SleepService extends Service {

	private Handler handler = new Handler();

	private Runnable exit = new Runnable() {
		@Override
		public void run() {
			BaseActivity.exit(SleepService.this);
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(exit);
		int minutes = intent == null ? 0 : intent.getIntExtra("opt", 0);
		if (minutes > 0) {
			handler.postDelayed(exit, minutes * 60 * 1000L);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(exit);
		super.onDestroy();
	}
}
