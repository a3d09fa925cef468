/*
 * Passes a payment's outcome back from the launcher activity: the order number, methods and
 * description go into an intent, which becomes the activity's result and is then broadcast within
 * the app. Success and failure differ only in the result code.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.app.pay.PayTask;

import text.codec.StringDecoder;

class LauncherPayListener implements PayTask.OnPayListener {

	final MiniLaucherActivity		launcherActivity;

	LauncherPayListener(MiniLaucherActivity activity) {
		launcherActivity = activity;
	}

	@Override
	public void onPaySuccess(Context context, String orderNo, String methods, String payDesc) {
		Intent reIntent = new Intent(StringDecoder.decode(""));
		reIntent.putExtra(StringDecoder.decode(""), orderNo);
		reIntent.putExtra(StringDecoder.decode(""), methods);
		reIntent.putExtra(StringDecoder.decode(""), payDesc);
		// The result is set before finish so that it reaches the activity that started the
		// launcher.
		launcherActivity.setResult(Activity.RESULT_OK, reIntent);
		// Marks on the activity that a result has been set.
		launcherActivity.resultSent = true;
		launcherActivity.finish();
		// Uses the application context, which outlives the activity that has just finished.
		LocalBroadcastManager.getInstance(launcherActivity.getApplicationContext()).sendBroadcast(reIntent);
	}

	@Override
	public void onPayFailed(Context context, String orderNo, String methods, String payDesc) {
		Intent reIntent = new Intent(StringDecoder.decode(""));
		reIntent.putExtra(StringDecoder.decode(""), orderNo);
		reIntent.putExtra(StringDecoder.decode(""), methods);
		reIntent.putExtra(StringDecoder.decode(""), payDesc);
		// Same order as on success: the result is set before finish so that the caller sees the
		// cancellation.
		launcherActivity.setResult(Activity.RESULT_CANCELED, reIntent);
		launcherActivity.resultSent = true;
		launcherActivity.finish();
		LocalBroadcastManager.getInstance(launcherActivity.getApplicationContext()).sendBroadcast(reIntent);
	}

}
