package com.by.itingnew.dao;

import com.by.itingnew.rpc.SpecialRpc;

/**
 * A single paging call by category, whose result arrives as a SpecialRpc.
 */
public abstract interface SpecialDao {
	public abstract SpecialRpc pageByCategory(int long1, int long2,	int long3);
}
