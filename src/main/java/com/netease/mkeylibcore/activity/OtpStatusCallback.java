/*
 * Receives the bound-account list for BindingManagementActivity and stops the refresh and progress
 * indicators. On success it caches the list in DeviceInfo.sessionInfo, which the row click
 * listener reads, and shows it. On failure it alerts.
 */
package com.netease.mkeylibcore.activity;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.BoundUrsList;
import com.netease.mkeylibcore.core.DeviceInfo;
import text.codec.StringDecoder;

class OtpStatusCallback implements ApiCallback<BoundUrsList> {
	final BindingManagementActivity activity;

	OtpStatusCallback(BindingManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(AsyncResult<BoundUrsList> result) {
		this.activity.setRefreshing(false);
		this.activity.hideProgress();
		// fetchingUrs is cleared on every path, including when the activity is finishing, so the
		// flag never stays set after a response.
		if (this.activity.isFinishing()) {
			this.activity.fetchingUrs = false;
			return;
		}

		if (result.success) {
			DeviceInfo.sessionInfo = result.data;
			this.activity.showUrsList(DeviceInfo.sessionInfo.boundUrsInfos);
		} else {
			this.activity.showAlert(result.message, StringDecoder.decode(""));
		}
		this.activity.fetchingUrs = false;
	}
}
