package com.by.itingnew.dao;

import com.by.itingnew.rpc.MusicRpc;

import org.json.rpc.commons.RpcSerializable;

/**
 * The paging calls return MusicRpc, while downMusic and Up return a plain RpcSerializable.
 */
public abstract interface MusicApi {
	public abstract MusicRpc pageByCategorySort(int categoryid, String key, int long1, int long2);
	public abstract MusicRpc pageBySearchCategorySort(int categoryid, String key, String type, int long1, int long2);
	public abstract MusicRpc pageBySpecial(int long1, int long2, int long3, int long4);
	
	public abstract RpcSerializable downMusic(int long1);
	public abstract RpcSerializable Up(int long1, int long2, String str1);
}
