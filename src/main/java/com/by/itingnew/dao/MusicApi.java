/*
 * Declares calls that return MusicRpc pages of music by category and sort name, by search key
 * within a category, or by special, plus per-id downMusic and Up calls.
 */
package com.by.itingnew.dao;

import com.by.itingnew.rpc.MusicRpc;

import org.json.rpc.commons.RpcSerializable;

public interface MusicApi {
	public MusicRpc pageByCategorySort(int categoryid, String sortname, int size, int curpage);
	public MusicRpc pageBySearchCategorySort(int categoryid, String key, String sortname, int size, int curpage);
	public MusicRpc pageBySpecial(int specialid, int size, int curpage, int type);
	
	public RpcSerializable downMusic(int id);
	public RpcSerializable Up(int id, int value, String keyname);
}
