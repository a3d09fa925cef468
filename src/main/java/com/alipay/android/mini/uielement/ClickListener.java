/*
 * Click handler for the field: for password elements it hides the system keyboard and shows the
 * in-app input panel anchored to the root layout, and other elements ignore the click.
 */
package com.alipay.android.mini.uielement;

import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.mini.util.UiUtil;
import app.textpopup.InputPanel;

class ClickListener implements View.OnClickListener {
	final EditElement owner;
	final LinearLayout root;
	
	ClickListener(EditElement owner, LinearLayout root) {
		this.owner = owner;
		this.root = root;
	}

	@Override
	public void onClick(View p1) {
		if (owner instanceof PasswordElement) {
			UiUtil.hideKeyboard(owner.editText);
			// The panel is created on first use and then reused.
			if (owner.keyboardPanel == null) {
				owner.keyboardPanel = InputPanel.attach(owner.editText,
						owner.activity.getApplicationContext(),
						owner.activity);
			}
			owner.keyboardPanel.show(root, owner.activity, false, owner.useFullWidth);
		}
	}
}
