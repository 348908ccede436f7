/*
 * Drives the app-wall button and the activation callback, and records what every listener hears in
 * one list so each test ends with a single ordered comparison. The button test clicks under
 * several modes and states. It expects the button's own action to run first and change the state
 * that its click listener then reads. The callback test sends every reply code and then a success
 * through InstallCallback into the shared download manager's listener.
 */
package com.norvania.dianjinweb.install;

import static org.junit.Assert.assertEquals;

import com.norvania.dianjinweb.view.StateButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app-wall button's actions and the activation replies, over the SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {
	/**
	 * JUnit makes a new instance for each test method, so this list starts empty every time; the
	 * listeners installed below append to it.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Test
	public void buttonActsByModeAndStateThenRunsItsOwnListener() {
		StateButton button = new StateButton(RuntimeEnvironment.getApplication());
		AppInfo app = new AppInfo();
		button.setAppInfo(app);
		button.setOnClickListener(v -> heard.add(app.state.name()));
		// The manager is a process-wide singleton, so each test sets its own listener. In this
		// test only the COMPLETED click is expected to reach it, as onError with code 0.
		DownloadManager.getInstance().listener = new DownloadManager.Listener() {
			public void onSuccess(int awardCount) {
				heard.add("award " + awardCount);
			}

			public void onError(int code, String message) {
				heard.add("error " + code);
			}
		};
		// Trace: DISPLAY becomes DOWNLOADING on this click, PAUSE on the next (the label reads
		// PAUSE too), then DOWNLOADING again; DELETE and CANCEL mode both end at DISPLAY.
		button.performClick();
		button.performClick();
		assertEquals("PAUSE", button.getText());
		button.performClick();
		button.setMode(StateButton.Mode.DELETE);
		button.performClick();
		app.state = AppInfo.State.PAUSE;
		button.setMode(StateButton.Mode.CANCEL);
		button.performClick();
		app.state = AppInfo.State.COMPLETED;
		button.setMode(StateButton.Mode.NORMAL);
		button.performClick();
		assertEquals(List.of("DOWNLOADING", "PAUSE", "DOWNLOADING", "DISPLAY", "DISPLAY", "error 0", "COMPLETED"), heard);
	}

	@Test
	public void activationRepliesMapToListenerCodes() {
		AppInfo app = new AppInfo();
		app.awardCount = 5;
		app.packageName = "com.example.game";
		DownloadManager manager = DownloadManager.getInstance();
		manager.listener = new DownloadManager.Listener() {
			public void onSuccess(int awardCount) {
				heard.add("award " + awardCount);
			}

			public void onError(int code, String message) {
				heard.add(code + " " + message);
			}
		};
		InstallCallback callback = new InstallCallback(manager, app, RuntimeEnvironment.getApplication());
		// Runs in declaration order, so the expected list assumes five values whose codes come out
		// as 0, 1, 2, 3 and 2, the last sharing code 2 under its own message.
		for (ResultCode code : ResultCode.values()) {
			callback.onError(code);
		}
		// The argument is null, yet the expected reply is the record's awardCount, 5.
		callback.onSuccess(null);
		assertEquals(List.of("0 网络错误", "1 重复激活", "2 激活失败", "3 广告已下线", "2 未知错误", "award 5"), heard);
	}
}
