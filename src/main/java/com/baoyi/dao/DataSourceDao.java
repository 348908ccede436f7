package com.baoyi.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Base of the DAOs: the DataSource, the named statements and the runner that executes them.
 */
public class DataSourceDao {

	private DataSource dataSource;
	protected Map<String, String> sqls;
	protected Runner queryRunner = new Runner();

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setSqls(Map<String, String> sqls) {
		this.sqls = sqls;
	}

	/**
	 * Runs one statement on the given connection; close true closes the connection afterwards,
	 * false leaves it open for further statements of the same transaction.
	 */
	public static class Runner extends QueryRunner {

		public Object querywork(Connection conn, boolean close, String sql, ResultSetHandler<?> rsh, Object... params) throws SQLException {
			try {
				return query(conn, sql, rsh, params);
			} finally {
				if (close) {
					DbUtils.close(conn);
				}
			}
		}

		public int updatework(Connection conn, boolean close, String sql, Object... params) throws SQLException {
			try {
				return update(conn, sql, params);
			} finally {
				if (close) {
					DbUtils.close(conn);
				}
			}
		}
	}
}
