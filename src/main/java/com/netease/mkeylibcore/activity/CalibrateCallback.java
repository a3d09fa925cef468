/*
 * Receives the time-sync result started by CalibrateClickListener, hides the progress indicator
 * and shows a dialog: fixed texts on success, the server message on failure; the returned Long is
 * not read.
 */
package com.netease.mkeylibcore.activity;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import text.codec.StringDecoder;

class CalibrateCallback implements ApiCallback<Long> {

	final CalibrateClickListener owner;

	CalibrateCallback(CalibrateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(AsyncResult<Long> result) {
		this.owner.activity.hideProgress();

		if (result.success) {
			this.owner.activity.showDialog(
					StringDecoder.decode(""), StringDecoder.decode(""));
		} else {
			this.owner.activity.showDialog(result.message,
					StringDecoder.decode(""));
		}
	}
}
