/*
 * Asks CalibrateActivity to show its managed dialog with id 1 on each click.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

class ShowTimePickerClickListener implements android.view.View.OnClickListener {

	final CalibrateActivity activity;

	ShowTimePickerClickListener(CalibrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showDialog(1);
	}
}
