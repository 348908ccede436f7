package com.by.itingnew.dao;

import com.by.itingnew.entity.Music;
import com.by.itingnew.rpc.MusicRpc;

/**
 * The whole music interface that the server serves: MusicApi and the other catalogue pages.
 */
public abstract interface MusicDao extends MusicApi {
	public abstract MusicRpc pageByType(int long1, int long2, int long3);
	public abstract MusicRpc pageBySpecial(int long1, int long2, int long3);
	public abstract MusicRpc pageByArtist(int long1, int long2, int long3);
	public abstract MusicRpc pageByUserId(int long1, int long2, int long3);
	public abstract MusicRpc search(String key, int long1, int long2);

	public abstract MusicRpc pageByNew(int long1, int long2);
	public abstract MusicRpc pageByHot(int long1, int long2);
	public abstract MusicRpc pageByTop(int long1, int long2);
	public abstract MusicRpc pageByRecommend(int long1, int long2);
	public abstract MusicRpc pageByHotDay(int long1, int long2);
	public abstract MusicRpc pageByHotWeek(int long1, int long2);
	public abstract MusicRpc pageByHotMonth(int long1, int long2);

	public abstract Music findById(int long1);
	public abstract MusicRpc pageBySpecialTop(int long1, int long2, int long3, int long4);
}
