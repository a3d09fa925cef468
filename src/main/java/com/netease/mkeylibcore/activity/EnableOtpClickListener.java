/*
 * Collects the account and password on BindEnableOtpActivity, validates both, and sends a bind
 * request with OTP enabled; the response goes to EnableOtpCallback.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import com.netease.mkeylibcore.util.CryptoUtils;
import com.netease.mkeylibcore.util.LengthFieldConfig;
import com.netease.mkeylibcore.util.UsernameFieldConfig;
import text.codec.StringDecoder;

/**
 * activity is the BindEnableOtpActivity
 */
class EnableOtpClickListener implements android.view.View.OnClickListener {

	final BindEnableOtpActivity activity;

	EnableOtpClickListener(BindEnableOtpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String account = "";
		// A known bound account (boundUrsInfo set) supplies its own name; otherwise the text typed
		// in ursView is used.
		if (this.activity.boundUrsInfo != null) {
			account = this.activity.boundUrsInfo.ursName;
		} else {
			account = this.activity.ursView.getText().toString();
		}
		UsernameFieldConfig ursValidator = new UsernameFieldConfig();
		// A failed check alerts with the validator's message and stops before any progress or
		// request.
		if (!ursValidator.validate(account)) {
			this.activity.showAlert(ursValidator.getErrorMessage(),
					StringDecoder.decode(""));
			return;
		}

		String password = this.activity.passwordInput.getText().toString();
		LengthFieldConfig passwordValidator = new LengthFieldConfig(
				StringDecoder.decode(""));
		if (!passwordValidator.validate(password)) {
			this.activity.showAlert(passwordValidator
					.getErrorMessage(), StringDecoder.decode(""));
			return;
		}

		// bind gets only the hex hash, while the callback gets the plain password and hashes it
		// itself for the supplement step.
		this.activity.showProgress(StringDecoder.decode(""));
		// true enables OTP; the three nulls leave out the extra verification values that
		// SupplementSubmitClickListener fills in on the later call.
		this.activity.api.bind(account, CryptoUtils.hashStringToHex(password),
				true, null, null, null, new EnableOtpCallback(this, account,
						password));
	}
}
