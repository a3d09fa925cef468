/*
 * When the popup closes, resets the owner's popup animation style to the platform toast animation.
 */
package com.alipay.android.mini.widget;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final PopupToast owner;

	PopupDismissListener(PopupToast owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.popup.setAnimationStyle(android.R.style.Animation_Toast);
	}
}
