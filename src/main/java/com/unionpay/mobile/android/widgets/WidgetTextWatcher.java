/*
 * Connects the edit view of a BaseInputWidget back to the widget. After each change it calls
 * onTextEdited, and during the change it passes the whole new text to the widget's
 * OnInputChangeListener if one is set.
 */
package com.unionpay.mobile.android.widgets;

import android.text.Editable;
import android.text.TextWatcher;

final class WidgetTextWatcher implements TextWatcher {
	
	final BaseInputWidget owner;
	
	WidgetTextWatcher(BaseInputWidget owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		owner.onTextEdited(s);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (owner.listener != null) {
			// s.toString() is the full text of the field, not only the changed range.
			owner.listener.onTextChanged(owner.editView, s.toString());
		}
	}

}
