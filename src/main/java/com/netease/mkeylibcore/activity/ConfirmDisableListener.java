/*
 * Confirmation handler built by DisableOtpClickListener; it holds the account and password that
 * already passed validation and hands them to the activity's disableOtp when pressed.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;

class ConfirmDisableListener implements DialogInterface.OnClickListener {
	final DisableOtpClickListener owner;
	final String account;
	final String password;

	ConfirmDisableListener(DisableOtpClickListener owner, String account,
			String password) {
		this.owner = owner;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.disableOtp(account, password);
	}
}
