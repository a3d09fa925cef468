/*
 * Handles a refresh response for BindingManagementActivity. After hiding progress, it stops if the
 * activity is finishing, alerts on failure, and on success reloads the bound-account list; the
 * String result is not read.
 */
package com.netease.mkeylibcore.activity;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import text.codec.StringDecoder;

class RefreshCallback implements ApiCallback<String> {

	final BindingManagementActivity activity;

	RefreshCallback(BindingManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(AsyncResult<String> result) {
		this.activity.hideProgress();
		if (this.activity.isFinishing()) {
			return;
		}

		if (!result.success) {
			this.activity.showAlert(result.message, StringDecoder.decode(""));
            return;
		}
        this.activity.loadUrsList();
	}
}
