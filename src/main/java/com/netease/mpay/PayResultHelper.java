/*
 * Ends the host activity with a result. Each finish method puts an int extra under a decoded key
 * into a new Intent, sets a fixed result code with it and finishes the activity, while
 * setResultAndFinish sets only the code. The methods differ only in the result code and in whether
 * the extra is a fixed value or the caller's argument.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.widget.AlertHelper;

public class PayResultHelper {

	FragmentActivity activity;
	AlertHelper loadingWidget;
	Resources resources;
	
	public PayResultHelper(FragmentActivity activity) {
		this.activity = activity;
		this.loadingWidget = new AlertHelper(activity);
		this.resources = activity.getResources();
	}

	public void finishWithPending(){
		Intent intent = new Intent();
		intent.putExtra(text.codec.StringDecoder.decode(""), 2);

		activity.setResult(1, intent);

		activity.finish();
	}

	public void finishWithResultCode(int resultCode) {
		Intent intent = new Intent();
		intent.putExtra(text.codec.StringDecoder.decode(""), resultCode);

		activity.setResult(2, intent);

		activity.finish();
	}

	public void finishWithFailure() {
		Intent intent = new Intent();
		intent.putExtra(text.codec.StringDecoder.decode(""), 2);

		activity.setResult(6, intent);

		activity.finish();
	}

	public void finishWithStatus(int status) {
		Intent intent = new Intent();
		intent.putExtra(text.codec.StringDecoder.decode(""), status);

		activity.setResult(3, intent);

		activity.finish();
	}

	public void setResultAndFinish(int result) {
		activity.setResult(result);

		activity.finish();
	}
}
