/*
 * Starts a full server through CatalogueServer.start with the port forced to 0. It then opens its
 * own QueryRunner on the same database and deletes the rows of music, special and keyword. Helpers
 * add rows, run SQL and read single values directly. client builds a JSON-RPC proxy to one handler
 * path, and close stops the server.
 */
package com.by.itingnew;

import com.by.itingnew.entity.Music;
import com.by.itingnew.rpc.ListRpcSerializable;
import com.googlecode.jsonrpc4j.JsonRpcHttpClient;
import com.googlecode.jsonrpc4j.ProxyUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ScalarHandler;
import org.mariadb.jdbc.MariaDbDataSource;

/**
 * The catalogue server started as its main class starts it, on a free port, over emptied tables.
 */
public class Catalogue implements AutoCloseable {
	public final HttpServer server;
	private final QueryRunner db;

	public Catalogue() throws Exception {
		Properties settings = CatalogueServer.settings();
		// 0 lets the system pick a free port, which url() reads back.
		settings.setProperty("port", "0");
		server = CatalogueServer.start(settings);
		MariaDbDataSource dataSource = new MariaDbDataSource(settings.getProperty("db.url"));
		dataSource.setUser(settings.getProperty("db.user"));
		dataSource.setPassword(settings.getProperty("db.password"));
		db = new QueryRunner(dataSource);
		for (String table : new String[] { "music", "special", "keyword" }) {
			// start creates a new music cache on every call, so no cached page carries over
			// between tests.
			db.update("delete from " + table);
		}
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public <T> T client(String name, Class<T> type) throws Exception {
		return ProxyUtil.createClientProxy(getClass().getClassLoader(), type, new JsonRpcHttpClient(new URL(url() + name)));
	}

	/** Adds a story with an ASCII url made from its name; further columns come as name, value pairs. */
	public int music(String name, int specialid, Object... columns) throws Exception {
		StringBuilder names = new StringBuilder("name, url, specialid");
		StringBuilder marks = new StringBuilder("?, ?, ?");
		// The url is the hex of the name's hash, so "a" (hash 97) gets "61.mp3".
		List<Object> values = new ArrayList<Object>(Arrays.asList(name, Integer.toHexString(name.hashCode()) + ".mp3", specialid));
		// columns alternates names and values: ("type", 1, "artistid", 7) adds "type, artistid"
		// and two more marks; an odd count throws on the last name.
		for (int i = 0; i < columns.length; i += 2) {
			names.append(", ").append(columns[i]);
			marks.append(", ?");
			values.add(columns[i + 1]);
		}
		// insert returns the generated key as a Number, which becomes the new row's id.
		return db.insert("insert into music(" + names + ") values(" + marks + ")", new ScalarHandler<Number>(), values.toArray()).intValue();
	}

	public void sql(String sql, Object... params) throws Exception {
		db.update(sql, params);
	}

	public Object value(String sql, Object... params) throws Exception {
		return db.query(sql, new ScalarHandler<Object>(), params);
	}

	public static List<String> names(ListRpcSerializable<?> rpc) {
		List<String> names = new ArrayList<String>();
		for (Object row : rpc.getDatas()) {
			// Any row that is not a Music is cast to Special, so another row type throws.
			names.add(row instanceof Music ? ((Music) row).getName() : ((com.by.itingnew.entity.Special) row).getName());
		}
		return names;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
