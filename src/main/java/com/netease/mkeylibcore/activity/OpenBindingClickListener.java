/*
 * Opens BindingManagementActivity for a result with request code 1, unless checkActivated returns
 * true, in which case the click does nothing more here.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

class OpenBindingClickListener implements View.OnClickListener {

	final MkeySettingsActivity activity;

	OpenBindingClickListener(MkeySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.checkActivated()) {
			return;
		}

		Intent intent = new Intent(this.activity,
				BindingManagementActivity.class);
		this.activity.startActivityForResult(intent, 1);
	}
}
