/*
 * Handles the bind result when OTP is being turned off from BindDisableOtpActivity. It hides
 * progress and shows the server message on failure. When keepSigned is set, it opens
 * BindSupplementActivity for another verification step. Otherwise it shows a toast and closes the
 * screen after a delay of 1000.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.os.Bundle;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.SessionHolder;
import com.netease.mkeylibcore.util.CryptoUtils;
import text.codec.StringDecoder;

class DisableOtpCallback implements ApiCallback<SessionHolder> {

	final BindDisableOtpActivity activity;
	final String account;
	final String password;

	DisableOtpCallback(BindDisableOtpActivity activity, String account,
			String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onResult(AsyncResult<SessionHolder> result) {
		this.activity.hideProgress();

		if (!result.success) {
			this.activity.showAlert(result.message,
					StringDecoder.decode(""));
			return;
		}
		if (result.data.keepSigned) {
			Bundle bundle = new Bundle();
			bundle.putBundle(StringDecoder.decode(""),
					result.data.state.toBundle());
			bundle.putString(StringDecoder.decode(""), account);
			// The password is forwarded as CryptoUtils.hashStringToHex output, not as the typed
			// text.
			bundle.putString(StringDecoder.decode(""),
					CryptoUtils.hashStringToHex(password));
			// false is the OTP flag for this path, the opposite of what EnableOtpCallback passes.
			bundle.putBoolean(StringDecoder.decode(""), false);
			Intent intent = new Intent(this.activity, BindSupplementActivity.class);
			intent.putExtras(bundle);
			this.activity.startActivityForResult(intent, 0);
		} else {
			this.activity.showToast(StringDecoder.decode(""), false);
			this.activity.finishDelayed(1000);
		}
	}
}
