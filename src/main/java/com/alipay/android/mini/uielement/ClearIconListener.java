/*
 * Icon-click handler for an edit element's field: a click empties the text and then restores the
 * element's format-based icon in place of the clear icon.
 */
package com.alipay.android.mini.uielement;

import android.graphics.drawable.Drawable;

import com.alipay.android.mini.widget.CustomEditText;

class ClearIconListener implements CustomEditText.OnIconListener {
	final EditElement owner;
	final CustomEditText editText;
	
	ClearIconListener(EditElement owner,
			CustomEditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void onIconClick(Drawable drawable) {
		editText.setText(null);
		// Called after the text is cleared, so the icon choice sees an empty field.
		EditElement.updateToggleIcon(owner, editText);
	}
}
