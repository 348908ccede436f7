/*
 * Loads one page of Special rows for a category and returns them in a SpecialRpc. It binds
 * categoryid, the offset size * curpage and the count size to the named pageByCategory statement.
 */
package com.by.itingnew.daoimpl;

import com.baoyi.dao.DataSourceDao;
import com.by.itingnew.dao.SpecialDao;
import com.by.itingnew.entity.Special;
import com.by.itingnew.handler.SpecialListHandler;
import com.by.itingnew.rpc.SpecialRpc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;

/**
 * 
 * @ClassName: SpecialDaoImpl
 * @Description: 自定义的专辑接口
 * 
 */
public class SpecialDaoImpl extends DataSourceDao implements SpecialDao {

	@Override
	public SpecialRpc pageByCategory(int categoryid, int size, int curpage) {
		SpecialRpc rpc = new SpecialRpc();
		Connection conn = null;
		try {
			conn = getDataSource().getConnection();
			@SuppressWarnings("unchecked")
			List<Special> datas = (List<Special>) queryRunner.querywork(conn, true, sqls.get("pageByCategory"), new SpecialListHandler(), new Object[] {
					categoryid, size * curpage, size });
			rpc.setDatas(datas);
		} catch (SQLException e) {
			// The stack trace is printed, and the rpc comes back with no data and its code
			// unchanged.
			e.printStackTrace();
		} finally {
			DbUtils.closeQuietly(conn);
		}
		return rpc;
	}

}
