/*
 * Declares catalogue queries that clients call over JSON-RPC by method name, so renaming a method
 * changes its name on the wire. Each method declared here returns a MusicRpc page, except
 * findById, which returns one story.
 */
package com.by.itingnew.dao;

import com.by.itingnew.entity.Music;
import com.by.itingnew.rpc.MusicRpc;

/**
 * The whole music interface that the server serves: MusicApi and the other catalogue pages.
 */
public interface MusicDao extends MusicApi {
	/**
	 * The tests read size as rows per page and curpage as a page index counted from 0.
	 */
	public MusicRpc pageByType(int type, int size, int curpage);
	/**
	 * The first argument is matched against specialid: pageBySpecial(5, ...) lists the stories of
	 * special 5.
	 */
	public MusicRpc pageBySpecial(int type, int size, int curpage);
	public MusicRpc pageByArtist(int type, int size, int curpage);
	public MusicRpc pageByUserId(int type, int size, int curpage);
	public MusicRpc search(String key, int size, int curpage);

	public MusicRpc pageByNew(int size, int curpage);
	public MusicRpc pageByHot(int size, int curpage);
	public MusicRpc pageByTop(int size, int curpage);
	public MusicRpc pageByRecommend(int size, int curpage);
	public MusicRpc pageByHotDay(int size, int curpage);
	public MusicRpc pageByHotWeek(int size, int curpage);
	public MusicRpc pageByHotMonth(int size, int curpage);

	public Music findById(int id);
	public MusicRpc pageBySpecialTop(int type, int id, int size, int curpage);
}
