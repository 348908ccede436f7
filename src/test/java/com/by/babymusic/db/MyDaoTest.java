/*
 * Checks the recently played store on Robolectric's application. Rows come back newest first with
 * every field intact. Inserting an id again moves it to the front rather than adding a second row.
 * deletetryitem removes a row by its id given as text. Rows persist across separate MyDao
 * instances and after closing.
 */
package com.by.babymusic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.by.itingnew.entity.Music;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDaoTest {

	/**
	 * The url and pic are built from the name, so the test can check that each column comes back
	 * intact.
	 */
	private static Music music(int id, String name) {
		Music music = new Music();
		music.setId(id);
		music.setName(name);
		music.setUrl(name + ".mp3");
		music.setSpecialid(241);
		music.setPic(name + ".jpg");
		return music;
	}

	@Test
	public void recentlyPlayedKeepsOneRowPerTrackNewestFirst() {
		MyDao dao = new MyDao(RuntimeEnvironment.getApplication());
		assertTrue(dao.qureyMusic().isEmpty());
		dao.insertMusic(music(7, "狐狸"));
		dao.insertMusic(music(9, "乌鸦"));
		List<Music> list = dao.qureyMusic();
		assertEquals(9, list.get(0).getId());
		Music fox = list.get(1);
		assertEquals("狐狸", fox.getName());
		assertEquals("狐狸.mp3", fox.getUrl());
		assertEquals(241, fox.getSpecialid());
		assertEquals("狐狸.jpg", fox.getPic());

		dao.insertMusic(music(7, "狐狸"));
		list = dao.qureyMusic();
		assertEquals(2, list.size());
		assertEquals(7, list.get(0).getId());
		dao.deletetryitem("7");
		assertEquals(9, dao.qureyMusic().get(0).getId());
		assertEquals(1, dao.qureyMusic().size());
		// A second instance opened before the first one closes must still see the row after that
		// close.
		MyDao other = new MyDao(RuntimeEnvironment.getApplication());
		dao.closdDB();
		assertEquals(1, other.qureyMusic().size());
		other.closdDB();
		assertEquals(1, new MyDao(RuntimeEnvironment.getApplication()).qureyMusic().size());
	}
}
