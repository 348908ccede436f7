package com.norvania.dianjinweb.install;

/**
 * Stand-in for the app-wall SDK's error codes (the SDK is not here), each with its message.
 */
public enum ResultCode {
	NET_ERROR("网络错误"), DUPLICATE_ACTIVATION("重复激活"), ACTIVATION_FAILURE("激活失败"), ADVERTSING_EXPIRED("广告已下线"), UNKNOWN_ERROR("未知错误");

	public final String message;

	private ResultCode(String message) {
		this.message = message;
	}
}
