/*
 * Handles the bind result started by EnableOtpClickListener. It hides progress and shows the
 * server message on failure. When keepSigned is set, it passes the bind state, account, hashed
 * password and an OTP flag of true to BindSupplementActivity. Otherwise it shows a toast and
 * closes after a delay of 1000.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.os.Bundle;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.SessionHolder;
import com.netease.mkeylibcore.util.CryptoUtils;
import text.codec.StringDecoder;

class EnableOtpCallback implements ApiCallback<SessionHolder> {
	final EnableOtpClickListener owner;
	final String account;
	final String password;

	EnableOtpCallback(EnableOtpClickListener owner, String account,
			String password) {
		this.owner = owner;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onResult(AsyncResult<SessionHolder> result) {
		this.owner.activity.hideProgress();

		if (!result.success) {
			this.owner.activity.showAlert(result.message,
					StringDecoder.decode(""));
			return;
		}
		if (result.data.keepSigned) {
			Bundle bundle = new Bundle();
			bundle.putBundle(StringDecoder.decode(""),
					result.data.state.toBundle());
			bundle.putString(StringDecoder.decode(""), account);
			// Only the hex hash is forwarded, the same value EnableOtpClickListener gave to bind.
			bundle.putString(StringDecoder.decode(""),
					CryptoUtils.hashStringToHex(password));
			// true here, where DisableOtpCallback passes false, marks the OTP-enabling path for
			// the supplement step.
			bundle.putBoolean(StringDecoder.decode(""), true);
			Intent intent = new Intent(this.owner.activity,
					BindSupplementActivity.class);
			intent.putExtras(bundle);
			this.owner.activity.startActivityForResult(intent, 0);
		} else {
			this.owner.activity.showToast(
					StringDecoder.decode(""), false);
			this.owner.activity.finishDelayed(1000);
		}
	}
}
