/*
 * Builds the downloads screen and a book's local list over a temporary folder that
 * Constant.SAVEDIR points at, with one subfolder per book number. The first test checks which book
 * tiles show and where a tap leads. The second plays stories through a MediaPlayerService fed the
 * activity's own started-service intents, then deletes rows through the confirm dialog. It tracks
 * the toasts, the files on disk and the play button's drawable.
 */
package com.zenvatro.babybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.by.itingnew.entity.Music;
import com.solderio.tingshu.R;
import com.zenvatro.babybook.constant.Constant;
import com.zenvatro.babybook.service.MediaPlayerService;
import com.zenvatro.babybook.view.lv.PullToRefreshListView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The downloads screen and a book's local story list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs whatever is posted to the main looper, so dialogs, toasts and handler messages take
	 * effect before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadsShowTheBooksWithFilesAndOpenTheirLocalList() throws Exception {
		// SAVEDIR is a static that the screens read when built, so it is set before any activity
		// is created; the trailing slash is kept because paths are joined onto it.
		Constant.SAVEDIR = folder.getRoot() + "/";
		folder.newFolder("241");
		folder.newFile("241/狐狸.mp3");
		folder.newFolder("242");
		// 241 holds an mp3 and 242 is empty, so book1 is expected to show and book2 to hide.
		Activity downs = Robolectric.buildActivity(DownActivity.class).setup().get();
		assertEquals(View.VISIBLE, downs.findViewById(R.id.book1).getVisibility());
		assertEquals(View.GONE, downs.findViewById(R.id.book2).getVisibility());
		downs.findViewById(R.id.book1).performClick();
		Intent intent = shadowOf(downs).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(241, intent.getIntExtra("sort", 0));
		assertEquals("native", intent.getStringExtra("from"));
	}

	@Test
	public void localListPlaysAndDeletesMp3Files() throws Exception {
		Constant.SAVEDIR = folder.getRoot() + "/";
		folder.newFolder("243");
		folder.newFile("243/狐狸.mp3");
		folder.newFile("243/乌鸦.mp3");
		File notes = folder.newFile("243/a.txt");
		folder.newFile("243/b.m4a");
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class, new Intent().putExtra("sort", 243).putExtra("from", "native")).setup().get();
		idle();
		ListView list = ((PullToRefreshListView) title.findViewById(R.id.story_list)).getRefreshableView();
		// Three rows means one extra leading row plus the two mp3 files; the .txt and .m4a files
		// are left out.
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(title.findViewById(R.id.load_but).isShown());

		// Position 2 is the second story, so Constant.m then holds that file's local path.
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(title).getNextStartedService();
		assertEquals("native", intent.getStringExtra("from"));
		File story = new File(Constant.m.getUrl());
		// No media info is registered for the file yet, so the player fails, shows the error toast
		// and keeps the play drawable.
		ServiceController<MediaPlayerService> player = Robolectric.buildService(MediaPlayerService.class, intent).create().startCommand(0, 1);
		idle();
		assertEquals("播放出错，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.play_selector, playButton(title));
		// Registers a 60000 ms duration for the path so the next start succeeds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(story.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Each play-button tap yields a fresh service intent handed to the same service, so the
		// drawable goes pause, then play.
		for (int state : new int[] { R.drawable.pause_selector, R.drawable.play_selector }) {
			title.findViewById(R.id.play_btn).performClick();
			player.withIntent(shadowOf(title).getNextStartedService()).startCommand(0, 2);
			idle();
			assertEquals(state, playButton(title));
		}

		// Item 1 is the first story row, the one the child-1 delete below removes, not the one
		// playing.
		File above = new File(((Music) list.getAdapter().getItem(1)).getUrl());
		delete(list);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(above.exists());
		assertTrue(notes.exists());
		assertEquals(2, list.getAdapter().getCount());
		// With one story left, the playing one is now first, so going back is refused with a
		// toast.
		title.findViewById(R.id.before_btn).performClick();
		assertEquals("已经是第一个了!", ShadowToast.getTextOfLatestToast());
		delete(list);
		assertFalse(story.exists());
		// After the playing file is gone, the next command from the activity is expected to leave
		// the play drawable showing.
		player.withIntent(shadowOf(title).getNextStartedService()).startCommand(0, 4);
		idle();
		assertEquals(R.drawable.play_selector, playButton(title));
		title.findViewById(R.id.next_btn).performClick();
		assertEquals("请选择要播放的故事", ShadowToast.getTextOfLatestToast());

		// No 244 folder exists, so only the leading row remains.
		title = Robolectric.buildActivity(TitleActivity.class, new Intent().putExtra("sort", 244).putExtra("from", "native")).setup().get();
		idle();
		assertEquals(1, ((PullToRefreshListView) title.findViewById(R.id.story_list)).getRefreshableView().getAdapter().getCount());
	}

	/**
	 * Identifies the button state by the resource id its background drawable was built from.
	 */
	private static int playButton(TitleActivity title) {
		return shadowOf(title.findViewById(R.id.play_btn).getBackground()).getCreatedFromResId();
	}

	private static void delete(ListView list) {
		// Child 1 is the first story row's view; the dialog needs a looper pass to show before its
		// positive button can be pressed.
		list.getChildAt(1).findViewById(R.id.del_img).performClick();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}
}
