/*
 * Runnable that walks the owner window's node list in order and calls refresh on each
 * EditableElement. Nodes of other types are skipped, and so are EditableElements whose
 * isEditable() returns false.
 */
package com.alipay.android.mini.window.sdk;

import java.util.List;

import com.alipay.android.mini.uielement.EditableElement;
import com.alipay.android.mini.uielement.UiNode;

class EditableElementUpdateTask implements Runnable {
	final BaseWindow owner;

	EditableElementUpdateTask(BaseWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		List<UiNode> nodes = owner.elementManager.getNodes();
		for (UiNode n : nodes) {
			if (n instanceof EditableElement) {
				EditableElement element = (EditableElement) n;
				if (element.isEditable()) {
					element.refresh();
				}
			}
		}
	}
}
