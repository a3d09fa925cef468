/*
 * Focus-change handler that installs a fresh ClearTextListener as the field's icon listener on
 * each change and then hands the event back to the field's own focus dispatch.
 */
package com.alipay.android.mini.uielement;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
	final EditElement owner;
	
	FocusChangeListener(EditElement owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View p1, boolean focused) {
		owner.editText.setOnIconListener(new ClearTextListener(this));
		owner.editText.dispatchFocusChange(p1, focused);
	}
}
