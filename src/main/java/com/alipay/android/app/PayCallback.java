package com.alipay.android.app;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * 支付回调
 * 
 */
public interface PayCallback {

	/**
	 * 支付回调
	 * 
	 * @param payType
	 *            支付类型
	 * @param status
	 *            支付状态
	 * @param errorCode
	 *            错误代码
	 * @param resultInfo
	 *            附加信息
	 * @throws RemoteException
	 */
	void onResult(String payType, String status, int errorCode, Bundle resultInfo) throws RemoteException;

	/**
	 * 支付完成
	 * 
	 * @param finished
	 *            是否完成
	 * @param reason
	 *            结束原因
	 * @throws RemoteException
	 */
	void onPayDone(boolean finished, String reason) throws RemoteException;

	/**
	 * 是否正在运行
	 */
	boolean isRunning() throws RemoteException;
}
