/*
 * Icon-click handler that passes a preset Item to the owning element's dispatchItem, with the
 * element as source, so icon clicks run the same path as other element actions.
 */
package com.alipay.android.mini.uielement;

import android.graphics.drawable.Drawable;

import app.item.Item;

import com.alipay.android.mini.widget.CustomEditText;

class DrawableAction implements CustomEditText.OnIconListener {
	final EditElement owner;
	final Item action;
	
	DrawableAction(EditElement owner, Item action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onIconClick(Drawable drawable) {
		owner.dispatchItem(owner, action);
	}
}
