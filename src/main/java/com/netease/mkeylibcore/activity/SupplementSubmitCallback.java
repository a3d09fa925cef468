/*
 * Handles the final bind result from the supplement screen. On success it makes the bound account
 * current if none is set yet, shows a toast and closes after a delay.
 */
package com.netease.mkeylibcore.activity;

import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.SessionHolder;
import callback.ApiCallback;

import text.codec.StringDecoder;

class SupplementSubmitCallback implements ApiCallback<SessionHolder> {

	final SupplementSubmitClickListener owner;

	SupplementSubmitCallback(SupplementSubmitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(AsyncResult<SessionHolder> result) {
		this.owner.activity.hideProgress();

		// A result that still has keepSigned set is treated like a failure and only shows the
		// message.
		if (!result.success || result.data.keepSigned) {
			this.owner.activity.showAlert(result.message,
					StringDecoder.decode(""));
			return;
		}

		if (MkeyState.getCurrentUrs() == null) {
			MkeyState.setCurrentUrs(this.owner.activity.accountName);
		}

		this.owner.activity.showToast(
				StringDecoder.decode(""), false);
		this.owner.activity.finishDelayed(1000);
	}
}
