/*
 * Click handler that only dismisses the dialog it was built with, leaving the fragment's state
 * unchanged.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final ChannelSelectFragment outer;
	final Dialog dialog;

	DismissDialogClickListener(ChannelSelectFragment outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
