package org.json.rpc.commons;

import java.io.Serializable;

/**
 * Stand-in for the json-rpc library's result type, which no registry serves: a serializable
 * result carrying an int code, 0 until set.
 */
public class RpcSerializable implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
