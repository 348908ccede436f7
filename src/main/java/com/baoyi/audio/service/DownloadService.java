/*
 * Handles each intent on the IntentService worker thread. It streams the url into its file, sends
 * whole-percent progress to TitleActivity.handler when that is set, deletes the file on failure,
 * and posts a success or failure toast to the main thread through a main-looper Handler.
 */
package com.baoyi.audio.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baoyi.utils.Utils;
import com.zenvatro.babybook.TitleActivity;
import com.zenvatro.babybook.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Saves each requested url as Constant.SAVEDIR + name + the url's extension, one download after
 * another. While one runs, Constant.downflag is set and Constant.downSize holds its percent.
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		// With url .../fox.mp3 and name "fox" the file is SAVEDIR + "fox.mp3"; a url with no dot
		// makes lastIndexOf -1, and substring then throws.
		File file = new File(Constant.SAVEDIR + intent.getStringExtra("name") + url.substring(url.lastIndexOf(".")));
		file.getParentFile().mkdirs();
		// Reset so the new download starts from 0 rather than the last one's percent.
		Constant.downSize = 0;
		Constant.downflag = true;
		String message = "下载完成:" + file.getName();
		try {
			URLConnection conn = new URL(url).openConnection();
			long length = conn.getContentLength();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// A length of -1 (unknown) or 0 skips progress, which also keeps the division
					// from dividing by zero.
					if (length > 0) {
						// For 1,000,000 bytes with 250,000 done: 250000 * 100 / 1000000 = 25; done
						// is a long, so the product does not overflow on large files.
						progress((int) (done * 100 / length));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partial file so a failed download leaves nothing under its name.
			file.delete();
			message = "下载失败:" + file.getName();
		} finally {
			// Cleared on success and failure alike.
			Constant.downflag = false;
		}
		final String text = message;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Utils.showMessage(DownloadService.this, text);
			}
		});
	}

	private void progress(int percent) {
		// Only a change of whole percent is stored and sent, so a download sends about one message
		// per percent rather than one per buffer.
		if (percent != Constant.downSize) {
			Constant.downSize = percent;
			if (TitleActivity.handler != null) {
				TitleActivity.handler.obtainMessage(Constant.downProgress, percent, 0).sendToTarget();
			}
		}
	}
}
