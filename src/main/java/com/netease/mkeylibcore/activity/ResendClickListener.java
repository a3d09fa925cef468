/*
 * Shows progress, then requests a new SMS code for the stored account name and password hash; the
 * response goes to LoginResultCallback, built with this listener as its owner.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import com.netease.mkeylibcore.util.DebouncedClickListener;
import text.codec.StringDecoder;

class ResendClickListener extends DebouncedClickListener {

	final BindSupplementActivity activity;

	ResendClickListener(BindSupplementActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onDebouncedClick(View view) {
		this.activity.showProgress(
				StringDecoder.decode(""));
		this.activity.api.requestSmsCode(
				this.activity.accountName, this.activity.passwordHash,
				new LoginResultCallback(this));
	}
}
