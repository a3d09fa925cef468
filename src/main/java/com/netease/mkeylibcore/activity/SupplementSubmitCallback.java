package com.netease.mkeylibcore.activity;

import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.DataStructure;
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

		if (!result.success || result.data.keepSigned) {
			this.owner.activity.showError(result.message,
					StringDecoder.decode(""));
			return;
		}

		if (this.owner.activity.settings.getBoundUrs() == null) {
			this.owner.activity.settings
					.setBoundUrs(DataStructure.BoundUrsInfo.fromUrs(this.owner.activity.account));
		}

		this.owner.activity.showToast(
				StringDecoder.decode(""));
		this.owner.activity.finishDelayed(1000);
	}
}
