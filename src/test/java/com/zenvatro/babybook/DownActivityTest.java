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

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadsShowTheBooksWithFilesAndOpenTheirLocalList() throws Exception {
		Constant.SAVEDIR = folder.getRoot() + "/";
		folder.newFolder("241");
		folder.newFile("241/狐狸.mp3");
		folder.newFolder("242");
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
		File story = folder.newFile("243/狐狸.mp3");
		File notes = folder.newFile("243/a.txt");
		folder.newFile("243/b.m4a");
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class, new Intent().putExtra("sort", 243).putExtra("from", "native")).setup().get();
		idle();
		ListView list = ((PullToRefreshListView) title.findViewById(R.id.story_list)).getRefreshableView();
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(title.findViewById(R.id.load_but).isShown());

		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(title).getNextStartedService();
		assertEquals("native", intent.getStringExtra("from"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(story.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Robolectric.buildService(MediaPlayerService.class, intent).create().startCommand(0, 1);
		idle();
		assertEquals(R.drawable.pause_selector, shadowOf(title.findViewById(R.id.play_btn).getBackground()).getCreatedFromResId());

		list.getChildAt(1).findViewById(R.id.del_img).performClick();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(story.exists());
		assertTrue(notes.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(6, shadowOf(title).getNextStartedService().getIntExtra("dowhat", 0));
	}
}
