/*
 * Confirmation handler for BindingManagementActivity that opens UnbindActivity; the dialog and
 * button index are not read, and onDebouncedClick is the hook supplied to
 * DebouncedDialogClickListener.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.mkeylibcore.util.DebouncedDialogClickListener;

class UnbindConfirmListener extends DebouncedDialogClickListener {
	final BindingManagementActivity activity;

	UnbindConfirmListener(BindingManagementActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onDebouncedClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.activity, UnbindActivity.class);
		this.activity.startActivity(intent);
	}
}
