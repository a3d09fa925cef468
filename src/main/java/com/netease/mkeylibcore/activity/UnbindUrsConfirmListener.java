/*
 * Dialog handler that holds one BoundUrsInfo and, on click, passes its ursName to the activity's
 * bindUrs; the pressed button index is not checked, so any button wired to it does this.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;

import com.netease.mkeylibcore.core.DataStructure;
import com.netease.mkeylibcore.util.DebouncedDialogClickListener;

class UnbindUrsConfirmListener extends DebouncedDialogClickListener {
	final BindingManagementActivity activity;
	final DataStructure.BoundUrsInfo info;

	UnbindUrsConfirmListener(BindingManagementActivity activity, DataStructure.BoundUrsInfo info) {
		super();
		this.activity = activity;
		this.info = info;
	}

	@Override
	protected void onDebouncedClick(DialogInterface dialog, int which) {
		this.activity.bindUrs(this.info.ursName);
	}
}
