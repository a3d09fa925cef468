/*
 * Receives the result of a bind request made from BindActivity and hides the progress indicator
 * first. A failure shows the server message. A result with keepSigned set passes the bind state,
 * account, password and OTP flag to BindSupplementActivity for another step. Any other success
 * shows a toast and closes the activity after a delay of 1000.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.os.Bundle;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.SessionHolder;
import text.codec.StringDecoder;

class BindCallback implements ApiCallback<SessionHolder> {

	final BindActivity activity;
	final String account;
	final String password;
	final boolean otpEnabled;

	BindCallback(BindActivity activity, String account, String password,
			boolean otpEnabled) {
		this.activity = activity;
		this.account = account;
		this.password = password;
		this.otpEnabled = otpEnabled;
	}

	@Override
	public void onResult(AsyncResult<SessionHolder> result) {
		this.activity.hideProgress();

		// On failure nothing else runs: no extras are built and the activity stays open.
		if (!result.success) {
			this.activity.showAlert(result.message,
					StringDecoder.decode(""));
			return;
		}
		// keepSigned means the bind is not complete yet; the extras carry what the supplement
		// screen needs to continue, and request code 0 routes its result back to BindActivity.
		if (result.data.keepSigned) {
			Bundle bundle = new Bundle();
			bundle.putBundle(StringDecoder.decode(""),
					result.data.state.toBundle());
			bundle.putString(StringDecoder.decode(""), account);
			bundle.putString(StringDecoder.decode(""), password);
			bundle.putBoolean(StringDecoder.decode(""), otpEnabled);
			Intent intent = new Intent(this.activity, BindSupplementActivity.class);
			intent.putExtras(bundle);
			this.activity.startActivityForResult(intent, 0);
		} else {
			this.activity.showToast(StringDecoder.decode(""), false);
			this.activity.finishDelayed(1000);
		}
	}
}
