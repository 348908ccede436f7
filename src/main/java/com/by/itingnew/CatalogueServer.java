/*
 * main passes the settings to start. start builds one DataSource and one statement map, shares
 * both between the two DAOs, gives only the music DAO a cache, and mounts each DAO's JSON-RPC
 * server at its path. Requests run on a cached thread pool. start returns the running server, so
 * callers can read its port or stop it.
 */
package com.by.itingnew;

import com.by.itingnew.cache.MusicEhCache;
import com.by.itingnew.dao.MusicDao;
import com.by.itingnew.dao.SpecialDao;
import com.by.itingnew.daoimpl.MusicDaoImpl;
import com.by.itingnew.daoimpl.SpecialDaoImpl;
import com.googlecode.jsonrpc4j.JsonRpcBasicServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import org.mariadb.jdbc.MariaDbDataSource;

/**
 * Starts the catalogue server: reads server.properties, joins the DAOs to MariaDB, the named
 * statements and the cache, and serves them over JSON-RPC, one path per handler name.
 */
public class CatalogueServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = start(settings());
		// With port 0 the system picks a free port, and getAddress reports the one that was bound.
		System.out.println("catalogue server on port " + server.getAddress().getPort());
	}

	/**
	 * The settings file, each entry overridden by a system property of the same name.
	 */
	public static Properties settings() throws IOException {
		Properties settings = load("/server.properties");
		for (String name : settings.stringPropertyNames()) {
			// Only names already in the file can be overridden; a system property whose name is
			// not in server.properties is ignored.
			settings.setProperty(name, System.getProperty(name, settings.getProperty(name)));
		}
		return settings;
	}

	public static HttpServer start(Properties settings) throws Exception {
		MariaDbDataSource dataSource = new MariaDbDataSource(settings.getProperty("db.url"));
		dataSource.setUser(settings.getProperty("db.user"));
		dataSource.setPassword(settings.getProperty("db.password"));
		Properties statements = load("/sqls.properties");
		Map<String, String> sqls = new HashMap<String, String>();
		for (String name : statements.stringPropertyNames()) {
			sqls.put(name, statements.getProperty(name));
		}

		MusicDaoImpl musicDao = new MusicDaoImpl();
		musicDao.setDataSource(dataSource);
		musicDao.setSqls(sqls);
		musicDao.setMusicEhCache(new MusicEhCache());
		SpecialDaoImpl specialDao = new SpecialDaoImpl();
		specialDao.setDataSource(dataSource);
		specialDao.setSqls(sqls);

		// A backlog of 0 lets the system choose its default queue length.
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(settings.getProperty("port"))), 0);
		serve(server, "musicApi", new JsonRpcBasicServer(musicDao, MusicDao.class));
		serve(server, "specialApi", new JsonRpcBasicServer(specialDao, SpecialDao.class));
		// Without an executor, every request would be handled on the server's single dispatcher
		// thread.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private static void serve(HttpServer server, String name, final JsonRpcBasicServer rpc) {
		server.createContext("/" + name, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The reply is buffered first because its length must be known before
				// sendResponseHeaders.
				rpc.handleRequest(exchange.getRequestBody(), out);
				exchange.getResponseHeaders().set("Content-Type", "application/json-rpc");
				// An empty reply is sent with length -1, which means no body; the status is 200
				// whatever the reply holds, error replies included.
				exchange.sendResponseHeaders(200, out.size() == 0 ? -1 : out.size());
				out.writeTo(exchange.getResponseBody());
				exchange.close();
			}
		});
	}

	private static Properties load(String resource) throws IOException {
		Properties properties = new Properties();
		// A missing resource gives a null stream, and load then throws a NullPointerException.
		try (InputStream in = CatalogueServer.class.getResourceAsStream(resource)) {
			properties.load(in);
		}
		return properties;
	}
}
