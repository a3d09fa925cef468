/*
 * Runnable that loads the owner's child page by name, stores it in owner.childPage, points it at
 * the owner's current element and binds it into the given activity and group. A null page is not
 * bound, and an AppErrorException from the load or the bind is only logged.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;

import app.payment.net.Logger;

class PageLoadTask implements Runnable {
	final String pageName;
	final Activity activity;
	final ViewGroup group;
	final BaseWindow owner;

	PageLoadTask(BaseWindow owner, String name, Activity activity,
			ViewGroup group) {
		this.owner = owner;
		this.pageName = name;
		this.activity = activity;
		this.group = group;
	}

	@Override
	public void run() {
		try {
			// childPage is assigned even when the load returns null, which replaces any earlier
			// child page.
			owner.childPage = owner.loadChildPage(pageName);
			if (owner.childPage != null) {
		        owner.childPage.setTargetElement(owner.elementManager.getCurrent());
			    owner.childPage.bindView(activity, group);
			}
		} catch (AppErrorException e) {
			Logger.printException(e);
		}
	}
}
