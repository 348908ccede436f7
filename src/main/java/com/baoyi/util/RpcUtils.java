package com.baoyi.util;

import android.content.Context;

import com.by.itingnew.dao.MusicDao;
import com.googlecode.jsonrpc4j.JsonRpcHttpClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * JSON-RPC clients of the catalogue server.
 */
public class RpcUtils {
	/**
	 * The catalogue server; each handler is served at this base followed by its name.
	 */
	public static String rpcserver = "http://rpc.example:8080/";

	/**
	 * A client of the server's handler name. A call that fails (no server, an error reply) returns
	 * null, so the caller shows its own message.
	 */
	public static <T> T getDao(String name, Class<T> type, Context context) {
		final JsonRpcHttpClient client;
		try {
			client = new JsonRpcHttpClient(new URL(rpcserver + name));
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				try {
					return client.invoke(method.getName(), args, method.getGenericReturnType());
				} catch (Throwable e) {
					e.printStackTrace();
					return null;
				}
			}
		}));
	}

	public static MusicDao getMusicDao(Context context) {
		return getDao("musicApi", MusicDao.class, context);
	}
}
