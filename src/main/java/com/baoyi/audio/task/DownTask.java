package com.baoyi.audio.task;

import android.os.AsyncTask;

import com.baoyi.util.RpcUtils;

import org.json.rpc.commons.RpcSerializable;

/**
 * Tells the catalogue server that a story is downloaded, so its download count goes up.
 */
public class DownTask extends AsyncTask<Integer, Void, RpcSerializable> {

	@Override
	protected RpcSerializable doInBackground(Integer... ids) {
		return RpcUtils.getMusicDao(null).downMusic(ids[0]);
	}
}
