/*
 * Starts the app as the launcher would and exercises the home screen's book tiles, the side menu
 * and the screens it opens, the sleep timer, the clear progress dialog, the questionnaire and the
 * back-key dialog. Every click drains the main looper, so posted work has run before each
 * assertion. Started activities and services are read off the shadows in the order they were
 * queued, so some tests pop an entry just to skip it. playerRunning fakes a running player service
 * for the code paths that look for one.
 */
package com.zenvatro.babybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.solderio.tingshu.R;
import com.zenvatro.babybook.constant.Constant;
import com.zenvatro.babybook.service.SleepService;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start and the jobs of its menu, run from MainActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A single Application is shared by the helpers, so services started or stopped anywhere show
	 * up on its shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The app's start: the launcher's intent, as the manifest resolves it. */
	private Activity launch() throws Exception {
		// The manifest decides which activity launches; the first test then asserts it is
		// MainActivity instead of assuming it.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Drains posts made during setup, such as the ad tasks queued at start.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Pops the next started activity from the queue, so each call consumes one entry.
	 */
	private String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Puts the player service's component into the ActivityManager's running list, so code that
	 * checks for a running player takes that branch.
	 */
	private void playerRunning() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, Constant.MPservieName);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
	}

	@Test
	public void homeShowsSixBooksAndATapOpensThatBooksListFromTheServer() throws Exception {
		Activity home = launch();
		assertTrue(home instanceof MainActivity);
		// Each tile must be visible and have an image, not merely exist in the layout.
		for (int id : new int[] { R.id.book_yisuo, R.id.book_antusheng, R.id.book_gelin, R.id.book_sleep, R.id.book_thousand, R.id.book_love }) {
			assertTrue(home.findViewById(id).isShown());
			assertNotNull(((ImageView) home.findViewById(id)).getDrawable());
		}
		click(home, R.id.book_gelin);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Constant.GELIN, intent.getIntExtra("sort", 0));
		assertEquals("net", intent.getStringExtra("from"));
	}

	@Test
	public void adsShowNothing() throws Exception {
		launch();
		// Expects no dialog at all when the list is opened with sort -2.
		Robolectric.buildActivity(TitleActivity.class, new Intent().putExtra("sort", -2).putExtra("from", "net")).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void headerButtonOpensTheMenuAndEachItemOpensItsScreen() throws Exception {
		Activity home = launch();
		// The menu is the parent of its first item; left_but toggles it shown and hidden.
		View menu = (View) home.findViewById(R.id.first_page).getParent();
		assertFalse(menu.isShown());
		click(home, R.id.left_but);
		assertTrue(menu.isShown());
		click(home, R.id.left_but);
		assertFalse(menu.isShown());

		// performClick works on hidden views, so the menu items are tapped without reopening the
		// menu.
		click(home, R.id.aboutus);
		assertEquals(AboautusActivity.class.getName(), nextStarted(home));
		click(home, R.id.ques);
		assertEquals(QuestionActivity.class.getName(), nextStarted(home));
		assertFalse(home.isFinishing());
		click(home, R.id.load);
		assertEquals(DownActivity.class.getName(), nextStarted(home));
		// Only the downloads item also finishes the home screen, which is why isFinishing is
		// checked before and after it.
		assertTrue(home.isFinishing());
		click(home, R.id.first_page);
		assertEquals(MainActivity.class.getName(), nextStarted(home));
	}

	/**
	 * Opens the sleep dialog, types the minutes and confirms. The dialog must close whatever the
	 * input, valid or not.
	 */
	private void setTimer(Activity home, String minutes) {
		click(home, R.id.sleep);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.settime)).setText(minutes);
		dialog.findViewById(R.id.set_but).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sleepTimerClosesTheAppWhenItsMinutesHavePassed() throws Exception {
		Activity home = launch();
		// Blank input is expected to start nothing and, unlike "0", to give no invalid-number
		// toast.
		setTimer(home, " ");
		assertNull(shadowOf(app).getNextStartedService());
		setTimer(home, "0");
		assertEquals("无效的数字", ShadowToast.getTextOfLatestToast());
		setTimer(home, "1");
		assertEquals("系统将在1分钟后退出", ShadowToast.getTextOfLatestToast());
		// The first queued service is skipped; the one after it is the timer intent carrying opt
		// 1.
		shadowOf(app).getNextStartedService();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(1, intent.getIntExtra("opt", 0));
		playerRunning();
		// The player is marked running first, so when the timer fires it also stops the player
		// service.
		Robolectric.buildService(SleepService.class, intent).create().startCommand(0, 1);
		// Looper time, not real time: at 59 s the app is still open and the 60th second (one
		// minute) finishes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(home.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(home.isFinishing());
		assertEquals(Constant.MPService, shadowOf(app).getNextStoppedService().getAction());
	}

	@Test
	public void clearShowsProgressForAboutTwoSeconds() throws Exception {
		Activity home = launch();
		click(home, R.id.clear);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The dismissal is expected after real time passes, so this sleeps 2.5 s of wall clock
		// before draining the looper.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
	}

	@Test
	public void aboutScreenOpensTheMenuAndBackClosesIt() {
		Activity about = Robolectric.buildActivity(AboautusActivity.class).setup().get();
		click(about, R.id.left_but);
		assertTrue(about.findViewById(R.id.clear).isShown());
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(about.isFinishing());
	}

	@Test
	public void questionnaireNeedsEveryAnswer() {
		Activity ques = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		int[] answers = { R.id.rb12, R.id.rb21, R.id.rb33, R.id.rb42, R.id.rb51 };
		// Checks only the first four answers, leaving the fifth unanswered.
		for (int i = 0; i < 4; i++) {
			((RadioButton) ques.findViewById(answers[i])).setChecked(true);
		}
		click(ques, R.id.tijiao);
		assertEquals("请回答所有问题", ShadowToast.getTextOfLatestToast());
		assertFalse(ques.isFinishing());
		((RadioButton) ques.findViewById(answers[4])).setChecked(true);
		click(ques, R.id.tijiao);
		assertEquals("感谢您的参与", ShadowToast.getTextOfLatestToast());
		assertTrue(ques.isFinishing());
	}

	@Test
	public void backAsksToExitHideOrCancel() throws Exception {
		Activity home = launch();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出", shadowOf(dialog).getTitle());
		// The neutral button is expected to send the user to the home screen, leaving the app
		// running.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		Activity title = Robolectric.buildActivity(TitleActivity.class, new Intent().putExtra("sort", -2).putExtra("from", "net")).setup().get();
		title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(title.isFinishing());

		// With the player marked running, the positive button must stop the player service as well
		// as finish home.
		playerRunning();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Constant.MPService, shadowOf(app).getNextStoppedService().getAction());
		assertTrue(home.isFinishing());
	}
}
