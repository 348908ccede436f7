package com.norvania.dianjinweb.install;

/**
 * Stand-in for the app-wall SDK's reply callback (the SDK is not here).
 */
public interface Callback<T> {
	public void onSuccess(T t);

	public void onError(ResultCode resultCode);
}
