/*
 * Handles a dialog button press by starting ActivationActivity from the held
 * BindingManagementActivity; the dialog and the pressed button index are not read, so any button
 * wired to it does this.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ActivationClickListener implements DialogInterface.OnClickListener {

	final BindingManagementActivity activity;

	ActivationClickListener(BindingManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.activity, ActivationActivity.class);
		this.activity.startActivity(intent);
	}
}
