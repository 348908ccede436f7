/*
 * Runs TitleActivity against a live Catalogue server set up fresh for each test. RpcUtils and the
 * mp3 base URL point at that server, and AsyncTask work runs synchronously, so each list load
 * finishes within a short looper idle. The helpers open a book, count and read story rows past the
 * extra leading row, pull up to load more, start playback through MediaPlayerService and read
 * button drawables. The tests cover paging, ordering, network failures, play modes, a failed load,
 * an incoming call and downloading to the book's folder.
 */
package com.zenvatro.babybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyi.audio.service.DownloadService;
import com.baoyi.util.RpcUtils;
import com.by.itingnew.Catalogue;
import com.by.itingnew.entity.Music;
import com.solderio.tingshu.R;
import com.zenvatro.babybook.constant.Constant;
import com.zenvatro.babybook.service.MediaPlayerService;
import com.zenvatro.babybook.view.Seeker;
import com.zenvatro.babybook.view.lv.PullToRefreshListView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * A book's story list from a running catalogue server: paging, playing and downloading.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Created in start and closed in stop, so every test begins with an empty catalogue.
	 */
	private Catalogue catalogue;
	private TitleActivity title;
	private ListView list;

	@Before
	public void start() throws Exception {
		catalogue = new Catalogue();
		// Static endpoints, so every call TitleActivity makes reaches this test's server.
		RpcUtils.rpcserver = catalogue.url();
		Constant.mp3server = catalogue.url() + "media/";
		// Runs each AsyncTask body on the calling thread, so loads complete during idle instead of
		// on a pool thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stop() {
		// Releases the server after each test, including failed ones, so the next test can start
		// its own.
		catalogue.close();
	}

	private void open(int sort) {
		title = Robolectric.buildActivity(TitleActivity.class, new Intent().putExtra("sort", sort).putExtra("from", "net")).setup().get();
		list = ((PullToRefreshListView) title.findViewById(R.id.story_list)).getRefreshableView();
		idle();
	}

	private static void idle() {
		// Advances the looper by 100 ms, enough for immediate posts and short delays but not long
		// timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private int rows() {
		// Position 0 is the extra leading row, so story i sits at adapter position i + 1.
		return list.getAdapter().getCount() - 1;
	}

	private String row(int i) {
		return ((Music) list.getAdapter().getItem(i + 1)).getName();
	}

	private void pullUp() {
		// The upward drag only loads more once the last row is selected; the list is dragged 200
		// px, from y 300 to 100.
		list.setSelection(list.getCount() - 1);
		idle();
		PullToRefreshListView pull = title.findViewById(R.id.story_list);
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		idle();
	}

	private ServiceController<MediaPlayerService> play(int row) {
		list.performItemClick(null, row + 1, row + 1);
		Intent intent = shadowOf(title).getNextStartedService();
		assertEquals(3, intent.getIntExtra("dowhat", 0));
		// Registers a 60000 ms duration at the URL the player opens, server base plus the story's
		// relative url, so playback starts rather than failing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constant.mp3server + Constant.m.getUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// startId 1 here; later commands in each test reuse this controller with rising ids.
		ServiceController<MediaPlayerService> player = Robolectric.buildService(MediaPlayerService.class, intent).create().startCommand(0, 1);
		idle();
		return player;
	}

	private int button(int id) {
		return shadowOf(title.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void storyListPagesOfFiftyFromTheServer() throws Exception {
		// Only the first story carries the extra "pic" fields, which the row views below tell
		// apart.
		catalogue.music("故事001", Constant.GELIN, "pic", "p.jpg");
		for (int i = 2; i <= 100; i++) {
			catalogue.music(String.format("故事%03d", i), Constant.GELIN);
		}
		open(Constant.GELIN);
		assertEquals("格林童话", ((TextView) title.findViewById(R.id.book_title)).getText().toString());
		// The first load returns 50 of the 100 stories.
		assertEquals(50, rows());
		assertEquals("故事001", row(0));
		View withPic = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, withPic.findViewById(R.id.percent).getVisibility());
		// Reusing the first row's view for a story without those fields must hide percent again,
		// so recycled rows are reset.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(2, withPic, list).findViewById(R.id.percent).getVisibility());
		pullUp();
		assertEquals(100, rows());
		assertEquals("故事100", row(99));
		// Nothing is left after 100, so the load fails with a toast and the row count stays the
		// same.
		pullUp();
		assertEquals("网络异常 或 无更多歌曲 ", ShadowToast.getTextOfLatestToast());
		assertEquals(100, rows());
		// A story added later is picked up by the next pull, which continues after the 100 already
		// shown.
		catalogue.music("故事101", Constant.GELIN);
		pullUp();
		assertEquals(101, rows());
		assertEquals("故事101", row(100));

		// Opens the list with sort -2, which is expected to answer a pull with a different toast.
		open(-2);
		pullUp();
		assertEquals("暂无歌曲，请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loveBookIsOnePageInNameOrder() throws Exception {
		for (String name : new String[] { "爱的教育03", "爱的教育01", "爱的教育02" }) {
			catalogue.music(name, Constant.LOVE);
		}
		open(Constant.LOVE);
		assertEquals("爱的教育01", row(0));
		assertEquals("爱的教育03", row(2));
		// This book loads once in name order; a story added later is not fetched by a pull.
		catalogue.music("爱的教育04", Constant.LOVE);
		pullUp();
		assertEquals(3, rows());
	}

	@Test
	public void noNetworkOrAFailedCallGivesItsMessage() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(Constant.GELIN);
		assertEquals("网络中断，请检查您的网络", ShadowToast.getTextOfLatestToast());
		// Nothing is expected to answer at port 1, so the direct reload fails and shows the
		// network-or-end toast.
		RpcUtils.rpcserver = "http://localhost:1/";
		title.getNetMusicData();
		idle();
		assertEquals("网络异常 或 无更多歌曲 ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTappedStoryPlaysAndMovesOnByThePlayMode() throws Exception {
		for (String name : new String[] { "一", "二", "三" }) {
			catalogue.music(name, Constant.GELIN);
		}
		open(Constant.GELIN);
		ServiceController<MediaPlayerService> player = play(0);
		assertEquals(R.drawable.pause_selector, button(R.id.play_btn));
		// Message 100 carries the position in arg1 (30000 ms) and the percent in arg2 (40), which
		// the first story row's Seeker shows.
		TitleActivity.handler.obtainMessage(100, 30000, 40).sendToTarget();
		idle();
		Seeker seeker = (Seeker) list.getChildAt(1).findViewById(R.id.seeker);
		assertEquals(30000, seeker.getPostime());
		assertEquals("40%", ((TextView) seeker.findViewById(R.id.percent)).getText().toString());

		title.findViewById(R.id.play_btn).performClick();
		player.withIntent(shadowOf(title).getNextStartedService()).startCommand(0, 2);
		idle();
		assertEquals(R.drawable.play_selector, button(R.id.play_btn));
		title.findViewById(R.id.play_btn).performClick();
		// startId 3 resumes playback; reopening the screen must show pause again from the running
		// playback, not a fresh state.
		player.withIntent(shadowOf(title).getNextStartedService()).startCommand(0, 3);
		open(Constant.GELIN);
		assertEquals(R.drawable.pause_selector, button(R.id.play_btn));

		title.findViewById(R.id.next_btn).performClick();
		assertEquals("二", Constant.m.getName());
		title.findViewById(R.id.before_btn).performClick();
		title.findViewById(R.id.before_btn).performClick();
		assertEquals("已经是第一个了!", ShadowToast.getTextOfLatestToast());
		// Each tap moves one mode along a four-step cycle: random, loop, single, order, then
		// random again; six taps end on loop.
		int[] modes = { R.drawable.radom_play, R.drawable.loop_play, R.drawable.single_loop, R.drawable.order_play, R.drawable.radom_play,
				R.drawable.loop_play };
		for (int mode : modes) {
			title.findViewById(R.id.order_btn).performClick();
			assertEquals(mode, button(R.id.order_btn));
		}
		// In loop mode going back from the first story wraps to the last, and the completion
		// message then wraps forward to the first.
		title.findViewById(R.id.before_btn).performClick();
		assertEquals("三", Constant.m.getName());
		TitleActivity.handler.sendEmptyMessage(Constant.complete);
		idle();
		assertEquals("一", Constant.m.getName());
		// One more tap selects single loop, so the next completion must replay the same story.
		title.findViewById(R.id.order_btn).performClick();
		// Clears older intents so the next one read is the one caused by this completion.
		shadowOf(title).clearStartedServices();
		TitleActivity.handler.sendEmptyMessage(Constant.complete);
		idle();
		assertEquals(3, shadowOf(title).getNextStartedService().getIntExtra("dowhat", 0));
		assertEquals("一", Constant.m.getName());
	}

	@Test
	public void aStoryThatFailsToLoadSaysSoAndLoadsAgainOnPlay() throws Exception {
		catalogue.music("一", Constant.GELIN);
		open(Constant.GELIN);
		list.performItemClick(null, 1, 1);
		ServiceController<MediaPlayerService> player = Robolectric.buildService(MediaPlayerService.class, shadowOf(title).getNextStartedService()).create()
				.startCommand(0, 1);
		idle();
		assertEquals("播放出错，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.play_selector, button(R.id.play_btn));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constant.mp3server + Constant.m.getUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		title.findViewById(R.id.play_btn).performClick();
		player.withIntent(shadowOf(title).getNextStartedService()).startCommand(0, 2);
		idle();
		assertEquals(R.drawable.pause_selector, button(R.id.play_btn));
	}

	@Test
	public void anIncomingCallPausesPlayback() throws Exception {
		catalogue.music("一", Constant.GELIN);
		open(Constant.GELIN);
		play(0);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertEquals(R.drawable.play_selector, button(R.id.play_btn));
	}

	@Test
	public void aStoryDownloadsOnceIntoItsBooksFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Constant.SAVEDIR = folder.getRoot() + "/";
		byte[] audio = new byte[100000];
		// This HTTP context serves 100000 zero bytes for any media path, so the downloaded file's
		// length can be checked exactly.
		catalogue.server.createContext("/media/", exchange -> {
			exchange.sendResponseHeaders(200, audio.length);
			exchange.getResponseBody().write(audio);
			exchange.close();
		});
		int id = catalogue.music("小红帽", Constant.GELIN);
		open(Constant.GELIN);
		list.performItemClick(null, 1, 1);
		shadowOf(title).getNextStartedService();
		title.findViewById(R.id.load_but).performClick();
		// The tap is expected to raise the server's download count for this story to 1.
		assertEquals(1, catalogue.value("select download from music where id=?", id));
		Intent download = shadowOf(title).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		File file = new File(folder.getRoot(), Constant.GELIN + "/小红帽.mp3");
		// The download runs off the main thread, so this polls up to 100 times at 50 ms (5 s)
		// until the file exists and the busy flag is cleared.
		for (int i = 0; i < 100 && !(file.exists() && !Constant.downflag); i++) {
			Thread.sleep(50);
		}
		idle();
		assertEquals("下载完成:小红帽.mp3", ShadowToast.getTextOfLatestToast());
		assertEquals(audio.length, file.length());
		title.findViewById(R.id.load_but).performClick();
		assertEquals("您要下载的故事 已存在", ShadowToast.getTextOfLatestToast());

		// Fakes a download in progress at 40%, so tapping a story shows the wait dialog and starts
		// no service.
		Constant.downflag = true;
		Constant.downSize = 40;
		list.performItemClick(null, 1, 1);
		// The flag is static, so it is cleared at once to keep it from leaking into later tests.
		Constant.downflag = false;
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("请稍后再试,   已下载  40%", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(title).getNextStartedService());
		assertFalse(Constant.downflag);
	}
}
