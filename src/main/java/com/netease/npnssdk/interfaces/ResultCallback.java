package com.netease.npnssdk.interfaces;

/**
 * Result codes are not contiguous: 5 to 8 are not defined here and SDK errors use 10001, so don't
 * treat them as a range.
 */
public interface ResultCallback {
	/**
	 * 成功
	 */
	public final static int CODE_SUCCESS = 0;
	/**
	 * 失败
	 */
	public final static int CODE_FAILURE = 1;
	/**
	 * 超时
	 */
	public final static int CODE_TIMEOUT = 2;
	/**
	 * 网络异常
	 */
	public final static int CODE_NETWORK_ERROR = 3;
	/**
	 * 服务器错误
	 */
	public final static int CODE_SERVICE_ERROR = 4;
	/**
	 * 未定义错误
	 */
	public final static int CODE_NOT_FOUND = 9;
	/**
	 * SDK异常
	 */
	public final static int CODE_SDK_ERROR = 10001;

	/**
	 * 注册结果回调
	 * @param code	结果码，取值见上方常量
	 * @param reason	对结果的描述信息
	 */
	public void onRegistrationResult(int code, String reason);
}
