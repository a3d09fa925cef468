/*
 * Clear callback for the field that hides the system keyboard for the owner's field.
 */
package com.alipay.android.mini.uielement;

import com.alipay.android.mini.util.UiUtil;
import com.alipay.android.mini.widget.CustomEditText;

class HideKeyboardListener implements CustomEditText.OnClearListener {
	final EditElement owner;
	
	HideKeyboardListener(EditElement owner) {
		this.owner = owner;
	}

	@Override
	public void onHideKeyboard() {
		UiUtil.hideKeyboard(owner.editText);
	}
}
