/*
 * Validates the account and password typed on BindDisableOtpActivity and, if both pass, asks for
 * confirmation before disabling anything; onDebouncedClick is the hook supplied to
 * DebouncedClickListener.
 */
package com.netease.mkeylibcore.activity;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.netease.mkeylibcore.util.DebouncedClickListener;
import com.netease.mkeylibcore.util.LengthFieldConfig;
import com.netease.mkeylibcore.util.UsernameFieldConfig;
import text.codec.StringDecoder;

class DisableOtpClickListener extends DebouncedClickListener {

	final BindDisableOtpActivity activity;

	DisableOtpClickListener(BindDisableOtpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onDebouncedClick(View view) {
		String account = this.activity.accountInput.getText()
				.toString();
		UsernameFieldConfig ursValidator = new UsernameFieldConfig();
		// Each failed check shows a dialog with that validator's own error message and returns, so
		// the password is not checked when the account fails.
		if (!ursValidator.validate(account)) {
			this.activity.showDialog(ursValidator.getErrorMessage(),
					StringDecoder.decode(""));
			return;
		}

		String password = this.activity.passwordInput.getText().toString();
		LengthFieldConfig passwordValidator = new LengthFieldConfig(
				StringDecoder.decode(""));
		if (!passwordValidator.validate(password)) {
			this.activity.showDialog(passwordValidator.getErrorMessage(),
					StringDecoder.decode(""));
			return;
		}

		// The confirmation text is parsed as HTML; ConfirmDisableListener carries the validated
		// values so that disableOtp runs only from the dialog.
		Spanned message = Html.fromHtml(StringDecoder.decode(""));
		this.activity.showAlertFull(message, StringDecoder.decode(""),
				new ConfirmDisableListener(this, account, password),
				StringDecoder.decode(""), null, false, null);
	}
}
