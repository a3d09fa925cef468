/*
 * Gathers the extra verification values requested on BindSupplementActivity and sends the bind
 * again with them. Each of three bindInfo flags decides whether one input is required. A required
 * input that fails its validator aborts with a ServiceException, which onDebouncedClick turns into
 * an alert. Inputs whose flag is off stay null in the bind call.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import com.netease.mkeylibcore.core.ServiceException;
import com.netease.mkeylibcore.util.DebouncedClickListener;
import com.netease.mkeylibcore.util.DefaultRequest;
import com.netease.mkeylibcore.util.PagedRequest;
import com.netease.mkeylibcore.util.PasswordFieldConfig;
import text.codec.StringDecoder;

class SupplementSubmitClickListener extends DebouncedClickListener {

	final BindSupplementActivity activity;

	SupplementSubmitClickListener(BindSupplementActivity activity) {
		super();
		this.activity = activity;
	}

	private void submitOtp() throws ServiceException {
		String loginPassword = null;
		// The third flag reads smsVcodeView and fills the last bind argument, loginPassword.
		if (this.activity.bindInfo.hasThirdFlag()) {
			PasswordFieldConfig passwordValidator = new PasswordFieldConfig();
			if (!passwordValidator.validate(this.activity.smsVcodeView
					.getText().toString())) {
				throw new ServiceException(passwordValidator.getErrorMessage());
			}
			loginPassword = passwordValidator.getValue();
		}

		String pagedPassword = null;
		// The first flag reads boundEkeySnView; checks run third, first, second, so the earliest
		// failure in that order decides the message.
		if (this.activity.bindInfo.hasFirstFlag()) {
			PagedRequest passwordValidator = new PagedRequest(
					StringDecoder.decode(""));
			if (!passwordValidator.validate(this.activity.boundEkeySnView
					.getText().toString())) {
				throw new ServiceException(passwordValidator.getErrorMessage());
			}
			pagedPassword = passwordValidator.getValue();
		}

		String defaultPassword = null;
		// The second flag reads boundEkeyOtpView and fills defaultPassword.
		if (this.activity.bindInfo.hasSecondFlag()) {
			DefaultRequest passwordValidator = new DefaultRequest(
					StringDecoder.decode(""));
			if (!passwordValidator.validate(this.activity.boundEkeyOtpView
					.getText().toString())) {
				throw new ServiceException(passwordValidator.getErrorMessage());
			}
			defaultPassword = passwordValidator.getValue();
		}

		// Progress is shown only after every required value has passed, so a validation error
		// never leaves a progress indicator open.
		this.activity.showProgress(StringDecoder.decode(""));
		this.activity.api.bind(
				this.activity.accountName, this.activity.passwordHash, this.activity.otpEnabled,
				pagedPassword, defaultPassword, loginPassword,
				new SupplementSubmitCallback(this));
	}

	@Override
	protected void onDebouncedClick(View view) {
		try {
			this.submitOtp();
		} catch (ServiceException exception) {
			this.activity.showAlert(exception.getDetail(),
					StringDecoder.decode(""));
		}
	}
}
