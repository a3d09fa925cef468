package com.netease.npnssdk.receivers;

/**
 * 注册结果监听器
 *
 */
public interface TokenListener {
	
	/**
	 * Called with the registration result.
	 * 
	 * @param success
	 *            whether the registration succeeded
	 * @param token
	 *            the registration token
	 */
	public void onRegistered(boolean success, String token);

}
