/*
 * Each test gets a fresh server over empty tables in @Before and stops it in @After. Rows go
 * straight into the database, and results are read through the JSON-RPC clients. The expected
 * lists give row order, so they fix each query's sorting as well as its filter.
 */
package com.by.itingnew;

import static com.by.itingnew.Catalogue.names;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.by.itingnew.dao.MusicDao;
import com.by.itingnew.dao.SpecialDao;
import com.by.itingnew.rpc.MusicRpc;

import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The catalogue server's jobs, each called over JSON-RPC on the started server.
 */
public class CatalogueServerTest {
	private Catalogue catalogue;
	private MusicDao music;

	@Before
	public void start() throws Exception {
		catalogue = new Catalogue();
		music = catalogue.client("musicApi", MusicDao.class);
	}

	@After
	public void stop() {
		catalogue.close();
	}

	@Test
	public void pagesByFilterAreCachedPerArguments() throws Exception {
		catalogue.music("a", 5, "type", 1, "artistid", 7, "userid", 9);
		catalogue.music("b", 5, "type", 1, "artistid", 7, "userid", 9);
		catalogue.music("c", 6, "type", 2, "artistid", 8, "userid", 10);
		MusicRpc first = music.pageByType(1, 10, 0);
		// Later rows come first: b was added after a.
		assertEquals(asList("b", "a"), names(first));
		assertEquals(0, first.getCode());
		assertEquals(asList("b", "a"), names(music.pageBySpecial(5, 10, 0)));
		assertEquals(asList("c"), names(music.pageByArtist(8, 10, 0)));
		// Size 1 at curpage 1 picks the second row of b, a, so curpage counts from 0.
		assertEquals(asList("a"), names(music.pageByUserId(9, 1, 1)));

		catalogue.music("d", 5, "type", 1);
		// The same arguments within the cache's lifetime return the cached page: d is missing and
		// the code is 1 instead of 0. Different arguments, such as size 3, query afresh.
		MusicRpc again = music.pageByType(1, 10, 0);
		assertEquals(1, again.getCode());
		assertEquals(asList("b", "a"), names(again));
		assertEquals(asList("d", "b", "a"), names(music.pageByType(1, 3, 0)));

		// Renaming the table makes the query fail with code -1; once it is renamed back, the same
		// arguments already return c.
		catalogue.sql("rename table music to music_away");
		MusicRpc failed = music.pageByType(2, 10, 0);
		catalogue.sql("rename table music_away to music");
		assertEquals(-1, failed.getCode());
		assertEquals(asList("c"), names(music.pageByType(2, 10, 0)));
	}

	@Test
	public void wholeCataloguePagesSortAndFilterByTime() throws Exception {
		LocalDateTime now = LocalDateTime.now();
		// The stories differ in age, downloads, good and recommend, so each ordering and time
		// window below picks out a distinct list.
		catalogue.music("hour", 1, "download", 5, "good", 1, "addtime", now.minusHours(2));
		catalogue.music("days", 1, "download", 1, "good", 9, "recommend", 1, "addtime", now.minusDays(3));
		catalogue.music("weeks", 1, "download", 9, "addtime", now.minusDays(20));
		catalogue.music("months", 1, "download", 20, "addtime", now.minusDays(60));
		assertEquals(asList("hour", "days", "weeks", "months"), names(music.pageByNew(10, 0)));
		// Hot sorts by download: 20, 9, 5, 1.
		assertEquals(asList("months", "weeks", "hour", "days"), names(music.pageByHot(10, 0)));
		// Top puts days (good 9) before hour (good 1), then the two stories with no good value.
		assertEquals(asList("days", "hour", "months", "weeks"), names(music.pageByTop(10, 0)));
		assertEquals(asList("days"), names(music.pageByRecommend(10, 0)));
		assertEquals(asList("hour"), names(music.pageByHotDay(10, 0)));
		assertEquals(asList("hour", "days"), names(music.pageByHotWeek(10, 0)));
		// Windows of a day, a week and a month count back from now and sort by download within the
		// window: weeks 9, hour 5, days 1. months, at 60 days, falls outside.
		assertEquals(asList("weeks", "hour", "days"), names(music.pageByHotMonth(10, 0)));
		assertEquals(asList("weeks"), names(music.pageByHotMonth(1, 0)));

		catalogue.sql("rename table music to music_away");
		MusicRpc failed = music.pageByNew(1, 1);
		catalogue.sql("rename table music_away to music");
		assertEquals(-1, failed.getCode());
		// Page 1 of size 1 is the second newest story, days.
		assertEquals(asList("days"), names(music.pageByNew(1, 1)));
	}

	@Test
	public void searchRecordsItsKeywordOncePerSearch() throws Exception {
		catalogue.sql("insert into special(id, name, categoryid) values(?, ?, ?)", 1, "童话", 3);
		catalogue.music("小狼", 1);
		catalogue.music("大灰狼", 2, "download", 4);
		catalogue.music("小羊", 1);
		// Even with % and # around it, the term finds both names containing 狼 and skips 小羊.
		assertEquals(asList("大灰狼", "小狼"), names(music.search("%狼#", 10, 0)));
		// The keyword table stores the term exactly as it was sent.
		assertEquals(1, catalogue.value("select num from keyword where keyname=?", "%狼#"));
		music.search("狼", 1, 0);
		music.search("狼", 1, 1);
		// Page 1 of the same term does not count again, so num stays 1.
		assertEquals(1, catalogue.value("select num from keyword where keyname=?", "狼"));
		// datasize is 1 for this one-row page, and 0 below when nothing matches.
		assertEquals(1, catalogue.value("select datasize from keyword where keyname=?", "狼"));
		assertNull(music.search("狐狸", 10, 0).getDatas());
		assertEquals(0, catalogue.value("select datasize from keyword where keyname=?", "狐狸"));

		// Category 3 holds special 1, so only 小狼 matches; this search also counts, which raises
		// num to 2.
		assertEquals(asList("小狼"), names(music.pageBySearchCategorySort(3, "狼", "new", 10, 0)));
		assertEquals(2, catalogue.value("select num from keyword where keyname=?", "狼"));
	}

	@Test
	public void sortedPagesAndFindById() throws Exception {
		catalogue.sql("insert into special(id, name, categoryid) values(?, ?, ?), (?, ?, ?)", 1, "童话", 3, 2, "寓言", 4);
		int first = catalogue.music("一", 1, "type", 1, "download", 1);
		catalogue.music("二", 1, "type", 2, "download", 7);
		catalogue.music("三", 1, "type", 1, "download", 3);
		catalogue.music("四", 2, "download", 9);
		// Category 3 holds only special 1, so 四 is left out; "new" lists the newest first, and
		// "hot" sorts by download 7, 3, 1.
		assertEquals(asList("三", "二", "一"), names(music.pageByCategorySort(3, "new", 10, 0)));
		assertEquals(asList("二", "三", "一"), names(music.pageByCategorySort(3, "hot", 10, 0)));
		// An unknown sort name gives code -1.
		assertEquals(-1, music.pageByCategorySort(3, "nosuch", 10, 0).getCode());
		// With a last argument of 1, the special's stories come in insertion order, two per page;
		// with 2 they sort by download 7, 3, 1.
		assertEquals(asList("一", "二"), names(music.pageBySpecial(1, 2, 0, 1)));
		assertEquals(asList("三"), names(music.pageBySpecial(1, 2, 1, 1)));
		// A page past the end gives null data rather than an empty list.
		assertNull(music.pageBySpecial(1, 2, 2, 1).getDatas());
		assertEquals(asList("二", "三", "一"), names(music.pageBySpecial(1, 10, 0, 2)));
		// Type 1 within special 1 leaves 三 and 一, ordered by download 3 then 1.
		assertEquals(asList("三", "一"), names(music.pageBySpecialTop(1, 1, 10, 0)));
		assertEquals("一", music.findById(first).getName());
		assertEquals(1, music.findById(first).getSpecialid());
	}

	@Test
	public void countersAcceptOnlyPlainColumnNames() throws Exception {
		int id = catalogue.music("一", 1);
		// downMusic adds 1 to download, and Up adds its amount to the named column.
		assertEquals(0, music.downMusic(id).getCode());
		assertEquals(0, music.Up(id, 3, "good").getCode());
		// A value that is not one plain column name, such as one containing "=0,", gives -1 and
		// changes nothing, as the download of 1 and good of 3 below show.
		assertEquals(-1, music.Up(id, 1, "good=0, download").getCode());
		assertEquals(-1, music.Up(id, 1, "nosuch").getCode());
		assertEquals(1, catalogue.value("select download from music where id=?", id));
		assertEquals(3, catalogue.value("select good from music where id=?", id));
	}

	@Test
	public void specialsByCategory() throws Exception {
		catalogue.sql("insert into special(id, name, categoryid) values(?, ?, ?), (?, ?, ?), (?, ?, ?)", 1, "童话", 3, 2, "寓言", 4, 3, "睡前", 3);
		SpecialDao special = catalogue.client("specialApi", SpecialDao.class);
		// Specials of category 3 come back as 童话 then 睡前; page 1 of size 1 is the second one.
		assertEquals(asList("童话", "睡前"), names(special.pageByCategory(3, 10, 0)));
		assertEquals(asList("睡前"), names(special.pageByCategory(3, 1, 1)));
	}

	@Test
	public void eachPathServesOnlyItsHandler() throws Exception {
		// A MusicDao client aimed at the special path must raise a RuntimeException, because that
		// handler serves only SpecialDao.
		MusicDao wrong = catalogue.client("specialApi", MusicDao.class);
		try {
			wrong.findById(1);
			fail();
		} catch (RuntimeException expected) {
		}
	}
}
