/*
 * Runnable that calls refresh on every UiElement in the owner window's node list, whether or not
 * it is editable; nodes that are not UiElements are skipped.
 */
package com.alipay.android.mini.window.sdk;

import java.util.List;

import com.alipay.android.mini.uielement.UiElement;
import com.alipay.android.mini.uielement.UiNode;

class ElementRefreshTask implements Runnable {
	final BaseWindow owner;

	ElementRefreshTask(BaseWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		List<UiNode> uiNodes = owner.elementManager.getNodes();
		for (UiNode uiNode : uiNodes) {
			if (uiNode instanceof UiElement) {
				((UiElement) uiNode).refresh();
			}
		}
	}
}
