/*
 * Text watcher for fields that are not password fields: after each change it dispatches
 * TEXT_CHANGED, hides any visible error once text exists, and switches between the clear icon and
 * the format-based icon.
 */
package com.alipay.android.mini.uielement;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.item.ActionType;

class ValidationWatcher implements TextWatcher {
	final EditElement owner;
	
	ValidationWatcher(EditElement owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable e) {
		owner.dispatchAction(this, ActionType.TEXT_CHANGED);
		// Reads the field itself rather than the Editable argument; an empty field restores the
		// format-based icon and a non-empty field shows the clear icon.
		if (owner.editText.getText().toString().length() > 0) {
			if (owner.errorView.getVisibility() == View.VISIBLE) {
				owner.errorView.setVisibility(View.GONE);
			}
			EditElement.updateClearIcon(owner, owner.editText);
		} else {
			EditElement.updateToggleIcon(owner, owner.editText);
		}
	}


	@Override
	public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
	}

	@Override
	public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
	}
}
