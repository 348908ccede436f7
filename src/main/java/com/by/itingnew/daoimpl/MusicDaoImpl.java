/*
 * Serves paged music lists, keyword searches, single-song lookups and counter updates. It runs
 * them against a data source, using the named SQL statements and query runner that come from the
 * inherited DataSourceDao members. Most list methods build a string key from the method name and
 * arguments and return a MusicEhCache entry when one is present. Otherwise they delegate to page
 * or pageall, which open a connection, bind an offset of size * curpage and a count of size, and
 * wrap the rows in a MusicRpc. The two search methods run inside one manual transaction that also
 * records the keyword. Every method that opens a connection closes it in finally.
 */
package com.by.itingnew.daoimpl;

import com.baoyi.dao.DataSourceDao;
import com.by.itingnew.cache.MusicEhCache;
import com.by.itingnew.dao.MusicDao;
import com.by.itingnew.entity.Music;
import com.by.itingnew.handler.MusicHandler;
import com.by.itingnew.handler.MusicListHandler;
import com.by.itingnew.rpc.MusicRpc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.handlers.ScalarHandler;
import org.json.rpc.commons.RpcSerializable;

/**
 * 
 * @ClassName: MusicDaoImpl
 * @Description: 自定义的歌曲查询接口
 * 
 */
public class MusicDaoImpl extends DataSourceDao implements MusicDao {

	/**
	 * Must be set before any cached list method runs, because those methods call get and put on it
	 * with no null check. pageBySpecialTop, the four-argument pageBySpecial, the category methods
	 * and search never touch it.
	 */
	private MusicEhCache musicEhCache;

	public MusicEhCache getMusicEhCache() {
		return musicEhCache;
	}

	public void setMusicEhCache(MusicEhCache musicEhCache) {
		this.musicEhCache = musicEhCache;
	}

	/**
	 * Cached under a key built from the method name and every argument. For example, type 3, size
	 * 20 and curpage 0 give "pageByTypetype3size20curpage0". On a hit, code is set to 1 on the
	 * cached instance itself. On a miss, whatever page returns is cached, except an rpc that a
	 * SQLException left without data and with code -1.
	 */
	@Override
	public MusicRpc pageByType(int type, int size, int curpage) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageByType");
		buffer.append("type" + type);
		buffer.append("size" + size);
		buffer.append("curpage" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = page(type, size, curpage, sqls.get("pageByType"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	/**
	 * Runs a paged query filtered by type.
	 * @param type
	 * @param size
	 * @param curpage
	 * @param sql
	 * @return
	 */
	private MusicRpc page(int type, int size, int curpage, String sql) {
		// Binds the filter value, then the offset size * curpage, then the count size. For
		// example, type 7, size 20 and curpage 2 bind 7, 40 and 20. A new MusicRpc is built on
		// every call, so a caller that caches it keeps that single instance.
		MusicRpc rpc = new MusicRpc();
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			@SuppressWarnings("unchecked")
			List<Music> datas = (List<Music>) queryRunner.querywork(conn, true, sql, new MusicListHandler(), new Object[] { type, size * curpage, size });
			rpc.setDatas(datas);
		} catch (SQLException e) {
			// On failure the rpc keeps no data and its code is -1.
			e.printStackTrace();
			rpc.setCode(-1);
		} finally {
			// Runs on both success and failure, so the connection is always released. closeQuietly
			// also copes with conn still being null when getConnection threw.
			DbUtils.closeQuietly(conn);
		}
		return rpc;
	}

	/**
	 * Runs a paged query without a filter.
	 * @param size
	 * @param curpage
	 * @param sql
	 * @return
	 */
	private MusicRpc pageall(int size, int curpage, String sql) {
		// Works like page but binds no filter value, only the offset and the count. For example,
		// size 10 and curpage 0 bind 0 and 10.
		MusicRpc rpc = new MusicRpc();
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			@SuppressWarnings("unchecked")
			List<Music> datas = (List<Music>) queryRunner.querywork(conn, true, sql, new MusicListHandler(), new Object[] { size * curpage, size });
			rpc.setDatas(datas);
		} catch (SQLException e) {
			e.printStackTrace();
			rpc.setCode(-1);
		} finally {
			DbUtils.closeQuietly(conn);
		}
		return rpc;
	}

	@Override
	public MusicRpc pageBySpecial(int type, int size, int curpage) {
		// Follows the same caching pattern as pageByType under its own prefix. For example, type
		// 5, size 20 and curpage 1 give the key "pageBySpecialtype5size20curpage1". This
		// three-argument form is separate from the uncached four-argument overload further down.
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageBySpecial");
		buffer.append("type" + type);
		buffer.append("size" + size);
		buffer.append("curpage" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = page(type, size, curpage, sqls.get("pageBySpecial"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	@Override
	public MusicRpc pageByArtist(int type, int size, int curpage) {
		// Cached like pageByType under the "pageByArtist" prefix. The type argument is bound as
		// the first parameter of the pageByArtist statement.
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageByArtist");
		buffer.append("type" + type);
		buffer.append("size" + size);
		buffer.append("curpage" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = page(type, size, curpage, sqls.get("pageByArtist"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	@Override
	public MusicRpc search(String key, int size, int curpage) {

		// The page itself is fetched with the wrapped LIKE pattern from getkey. The keyword
		// bookkeeping that follows uses the raw key exactly as it was passed in.
		MusicRpc rpc = new MusicRpc();
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			// Auto-commit is off so the page query and the keyword bookkeeping are committed
			// together by commitAndCloseQuietly. A SQLException rolls them back and sets code -1.
			conn.setAutoCommit(false);
			@SuppressWarnings("unchecked")
			List<Music> datas = (List<Music>) queryRunner.querywork(conn, false, sqls.get("search"), new MusicListHandler(), new Object[] { getkey(key),
					size * curpage, size });
			rpc.setDatas(datas);

			@SuppressWarnings("unchecked")
			Integer i = (Integer) queryRunner.querywork(conn, false, sqls.get("havekey"), new ScalarHandler(), new Object[] { key });
			int datasize = 0;
			// With no result list, the row count recorded for the keyword is 0.
			if (datas != null) {
				datasize = datas.size();
			}
			// Only a first-page search is recorded, so paging through the results does not record
			// the keyword again. An existing row is updated with this page's row count. A new row
			// is inserted with 1 and that count, so "rain" on page 0 with 12 rows and no prior row
			// binds "rain", 1 and 12.
			if (curpage == 0) {
				if (i != null) {
					queryRunner.updatework(conn, false, sqls.get("updatekey"), new Object[] { datasize, key });
				} else {

					queryRunner.updatework(conn, false, sqls.get("insertkey"), new Object[] { key, 1, datasize });
				}
			}
			// Commits the page query and the keyword write together.
			DbUtils.commitAndCloseQuietly(conn);
		} catch (SQLException e) {
			e.printStackTrace();
			DbUtils.rollbackAndCloseQuietly(conn);
			rpc.setCode(-1);
		} finally {
			DbUtils.closeQuietly(conn);
		}

		return rpc;
	}

	// Strips wildcard characters and wraps the key for a LIKE match.
	private String getkey(String key) {
		// A null key throws NullPointerException here. Removing both characters keeps callers from
		// adding their own wildcards. For example, "50%#off" becomes "%50off%".
		String result = new String(key);
		result = result.replace("%", "");
		result = result.replace("#", "");
		return "%" + result + "%";
	}

	@Override
	public MusicRpc pageByNew(int size, int curpage) {
		// The key has no type part, so size 20 and curpage 0 give "pageByNewsize20curpage0".
		// pageall binds only the offset and the count.
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageByNew");
		buffer.append("size" + size);
		buffer.append("curpage" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = pageall(size, curpage, sqls.get("pageByNew"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	@Override
	public MusicRpc pageByHot(int size, int curpage) {

		// Cached under the "pageByHot" prefix with size and curpage only, then loaded through
		// pageall.
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageByHot");
		buffer.append("size" + size);
		buffer.append("curpage" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = pageall(size, curpage, sqls.get("pageByHot"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	@Override
	public MusicRpc pageByUserId(int type, int size, int curpage) {
		// Cached like pageByType. The type argument is bound as the first parameter of the
		// pageByUserId statement.
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageByUserId");
		buffer.append("type" + type);
		buffer.append("size" + size);
		buffer.append("curpage" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = page(type, size, curpage, sqls.get("pageByUserId"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	@Override
	public MusicRpc pageByTop(int size, int curpage) {
		// Same pattern as pageByNew, under the "pageByTop" prefix.
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageByTop");
		buffer.append("size" + size);
		buffer.append("curpage" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = pageall(size, curpage, sqls.get("pageByTop"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	@Override
	public MusicRpc pageByRecommend(int size, int curpage) {
		// Same pattern as pageByNew, under the "pageByRecommend" prefix.
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageByRecommend");
		buffer.append("size" + size);
		buffer.append("curpage" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = pageall(size, curpage, sqls.get("pageByRecommend"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	public String buildsql(Music music) {
		return "";
	}

	@Override
	public RpcSerializable downMusic(int id) {
		// Adds one to the download counter of the row with this id. Exceptions are only printed,
		// and the rpc is returned as constructed either way.
		RpcSerializable rpc = new RpcSerializable();
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			queryRunner.updatework(conn, true, "UPDATE music SET download=download+1 WHERE  id=?;", id);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeQuietly(conn);
		}
		return rpc;
	}

	@Override
	public MusicRpc pageByHotDay(int size, int curpage) {
		// Same pattern as pageByNew, under the "pageByHotDay" prefix.
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageByHotDay");
		buffer.append("size" + size);
		buffer.append("curpage" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = pageall(size, curpage, sqls.get("pageByHotDay"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	@Override
	public MusicRpc pageByHotWeek(int size, int curpage) {
		// This key uses "s" and "p" in place of "size" and "curpage". For example, size 20 and
		// curpage 1 give "pageByHotWeeks20p1".
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageByHotWeek");
		buffer.append("s" + size);
		buffer.append("p" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = pageall(size, curpage, sqls.get("pageByHotWeek"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	@Override
	public MusicRpc pageByHotMonth(int size, int curpage) {
		// Same pattern as pageByNew, under the "pageByHotMonth" prefix.
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageByHotMonth");
		buffer.append("size" + size);
		buffer.append("curpage" + curpage);
		String key = buffer.toString();
		MusicRpc rpc = musicEhCache.get(key);
		if (rpc == null) {
			rpc = pageall(size, curpage, sqls.get("pageByHotMonth"));
			musicEhCache.put(key, rpc);
		} else {
			rpc.setCode(1);
		}
		return rpc;
	}

	@Override
	public Music findById(int id) {

		// Stays null when a SQLException is caught. Otherwise it holds whatever MusicHandler maps
		// from the row with this id.
		Music result = null;
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			result = (Music) queryRunner.querywork(conn, true, "select * from music where id =?", new MusicHandler(), new Object[] { id });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeQuietly(conn);
		}
		return result;
	}

	/**
	 * Not cached. Binds type, id, offset size * curpage, then size. A SQLException sets code -1.
	 */
	@Override
	public MusicRpc pageBySpecialTop(int type, int id, int size, int curpage) {
		MusicRpc rpc = new MusicRpc();
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			@SuppressWarnings("unchecked")
			List<Music> datas = (List<Music>) queryRunner.querywork(conn, true, sqls.get("pageBySpecialTop"), new MusicListHandler(), new Object[] { type, id,
					size * curpage, size });
			rpc.setDatas(datas);
		} catch (SQLException e) {
			e.printStackTrace();
			rpc.setCode(-1);
		} finally {
			DbUtils.closeQuietly(conn);
		}
		return rpc;
	}

	/**
	 * This overload is not cached. type is appended to "pageBySpecial" to choose the statement, so
	 * type 2 reads the sqls entry "pageBySpecial2". A SQLException sets code -1.
	 */
	@Override
	public MusicRpc pageBySpecial(int specialid, int size, int curpage, int type) {
		MusicRpc rpc = new MusicRpc();
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			@SuppressWarnings("unchecked")
			List<Music> datas = (List<Music>) queryRunner.querywork(conn, true, sqls.get("pageBySpecial" + type), new MusicListHandler(), new Object[] {
					specialid, size * curpage, size });
			rpc.setDatas(datas);
		} catch (SQLException e) {
			e.printStackTrace();
			rpc.setCode(-1);
		} finally {
			DbUtils.closeQuietly(conn);
		}
		return rpc;
	}

	@Override
	public RpcSerializable Up(int id, int value, String keyname) {
		// Adds value to the column named by keyname for one row. For example, keyname "download"
		// and value 1 build "UPDATE music SET download=download + 1 WHERE  id=?;".
		RpcSerializable rpc = new RpcSerializable();
		// The column name goes into the SQL text, so only plain identifiers are accepted.
		if (keyname == null || !keyname.matches("[A-Za-z0-9_]+")) {
			rpc.setCode(-1);
			return rpc;
		}
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			StringBuffer sb = new StringBuffer();
			sb.append("UPDATE music SET ");
			sb.append(keyname);
			sb.append("=");
			sb.append(keyname);
			sb.append(" + ");
			sb.append(value);
			sb.append(" WHERE  id=?;");
			// id is the only bound parameter. value goes into the text as an int, so a negative
			// value gives text such as "download + -1".
			queryRunner.updatework(conn, true, sb.toString(), id);
		} catch (SQLException e) {
			e.printStackTrace();
			rpc.setCode(-1);
		} catch (Exception e) {
			e.printStackTrace();
			rpc.setCode(-1);
		} finally {
			DbUtils.closeQuietly(conn);
		}
		return rpc;
	}

	/**
	 * sortname is a suffix that selects the sqls entry, so only names with a matching
	 * "pageByCategorySort" entry produce a statement. As in the other paged queries, a
	 * SQLException here sets code -1.
	 */
	@Override
	public MusicRpc pageByCategorySort(int categoryid, String sortname, int size, int curpage) {
		MusicRpc rpc = new MusicRpc();
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			@SuppressWarnings("unchecked")
			List<Music> datas = (List<Music>) queryRunner.querywork(conn, true, sqls.get("pageByCategorySort" + sortname), new MusicListHandler(),
					new Object[] { categoryid, size * curpage, size });
			rpc.setDatas(datas);
		} catch (SQLException e) {
			e.printStackTrace();
			rpc.setCode(-1);
		} finally {
			DbUtils.closeQuietly(conn);
		}
		return rpc;
	}

	@Override
	public MusicRpc pageBySearchCategorySort(int categoryid, String key, String sortname, int size, int curpage) {
		// Combines pageByCategorySort with search. It binds categoryid, the wrapped pattern, the
		// offset and the count to the statement chosen by sortname. It then records the raw key
		// exactly as search does, inside the same manual transaction.
		MusicRpc rpc = new MusicRpc();
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			conn.setAutoCommit(false);
			@SuppressWarnings("unchecked")
			List<Music> datas = (List<Music>) queryRunner.querywork(conn, false, sqls.get("pageBySearchCategorySort" + sortname), new MusicListHandler(),
					new Object[] { categoryid, getkey(key), size * curpage, size });
			rpc.setDatas(datas);
			@SuppressWarnings("unchecked")
			Integer i = (Integer) queryRunner.querywork(conn, false, sqls.get("havekey"), new ScalarHandler(), new Object[] { key });
			int datasize = 0;
			if (datas != null) {
				datasize = datas.size();
			}
			if (curpage == 0) {
				if (i != null) {
					queryRunner.updatework(conn, false, sqls.get("updatekey"), new Object[] { datasize, key });
				} else {

					queryRunner.updatework(conn, false, sqls.get("insertkey"), new Object[] { key, 1, datasize });
				}
			}
			// Commits the page query and the keyword write together. A SQLException before this
			// point rolls both back and sets code -1.
			DbUtils.commitAndCloseQuietly(conn);
		} catch (SQLException e) {
			e.printStackTrace();
			DbUtils.rollbackAndCloseQuietly(conn);
			rpc.setCode(-1);
		} finally {
			DbUtils.closeQuietly(conn);
		}

		return rpc;
	}

}
