/*
 * Runs a PayRequest on a background thread and saves the fetched result into the context's default
 * SharedPreferences, but only when its status equals PayResult.SUCCESS. A null result or any other
 * status stores nothing, and nothing is returned to the caller.
 */
package com.alipay.android.app;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

public class PayResultTask extends AsyncTask<Void, Void, Void> {

	private boolean sandboxMode;

	private Context context;

	private String orderInfo;

	public PayResultTask(Context context, boolean sandboxMode, String orderInfo) {
		this.context = context;
		this.sandboxMode = sandboxMode;
		this.orderInfo = orderInfo;
	}

	@Override
	protected Void doInBackground(Void... args) {
		// 查询支付结果
		PayRequest request = new PayRequest(context, sandboxMode, orderInfo);
		PayResult payResult = request.fetchResult();
		if (payResult != null && payResult.resultStatus == PayResult.SUCCESS) {
			payResult.saveTo(PreferenceManager
					.getDefaultSharedPreferences(context));
		}
		return null;
	}
}
