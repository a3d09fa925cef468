/*
 * Focus callback for the field: on focus it sets a color resource on the text and, for password
 * elements, replaces the system keyboard with the in-app input panel; on blur it hides that panel.
 */
package com.alipay.android.mini.uielement;

import android.view.View;
import android.widget.LinearLayout;

import app.textpopup.InputPanel;
import text.codec.StringDecoder;
import app.payment.net.ResourceUtils;

import com.alipay.android.mini.util.UiUtil;
import com.alipay.android.mini.widget.CustomEditText;

class FocusListener implements CustomEditText.OnFocusListener {
	final EditElement owner;
	final LinearLayout root;
	
	FocusListener(EditElement owner, LinearLayout root) {
		this.owner = owner;
		this.root = root;
	}

	@Override
	public void onFocusChanged(View p1, boolean focused) {
		if (focused) {
			// Skipped once release has nulled the field or the activity.
			if (owner.editText != null && owner.activity != null) {
				owner.editText.setTextColor(owner.activity.getResources()
						.getColor(ResourceUtils.getColorId(
								StringDecoder
										.decode(""))));
			}
			if (owner instanceof PasswordElement) {
				UiUtil.hideKeyboard(owner.editText);
				// Created on first use and kept on the element, so ClickListener and
				// ShowKeyboardTask reuse the same panel.
				if (owner.keyboardPanel == null) {
					owner.keyboardPanel = InputPanel.attach(owner.editText,
							owner.activity.getApplicationContext(),
							owner.activity);
				}
				owner.keyboardPanel.show(root, owner.activity, false, owner.useFullWidth);
			}
		} else {
			// The null check covers losing focus before the panel was ever created.
			if (owner instanceof PasswordElement
					&& owner.keyboardPanel != null) {
				// 失去焦点后隐藏键盘
				owner.keyboardPanel.hide();
			}
		}
	}
}
