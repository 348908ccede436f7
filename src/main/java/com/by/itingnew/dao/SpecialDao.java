/*
 * Declares one paged lookup of SpecialRpc results by category id.
 */
package com.by.itingnew.dao;

import com.by.itingnew.rpc.SpecialRpc;

public interface SpecialDao {
	public SpecialRpc pageByCategory(int categoryid, int size, int curpage);
}
