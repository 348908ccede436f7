package com.by.itingnew.rpc;

import java.util.List;

import org.json.rpc.commons.RpcSerializable;

/**
 * A result code with a page of rows.
 */
public class ListRpcSerializable<T> extends RpcSerializable {
	private static final long serialVersionUID = 1L;

	private List<T> datas;

	public List<T> getDatas() {
		return datas;
	}

	public void setDatas(List<T> datas) {
		this.datas = datas;
	}
}
