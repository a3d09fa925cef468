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
		if (this.activity.isClosing()) {
			this.activity.requestPending = false;
			return;
		}

		if (result.success) {
			BindingManagementActivity.applyBoundUrsInfos(this.activity,
					DeviceInfo.sessionInfo.boundUrsInfos);
			this.activity.showSession(DeviceInfo.sessionInfo);
		} else {
			this.activity.showError(result.message, StringDecoder.decode(""));
		}
		this.activity.requestPending = false;
	}
}
