/*
 * Interface for the calls that a window host exposes to windows: logging, invoking a
 * BaseWindowAction with a calling pid, intent handling, form submission, refresh, list updates,
 * dismissal, title setting, events and navigation. It extends Listener.
 */
package com.alipay.android.mini.window.sdk;

import android.content.Intent;

import com.alipay.android.app.exception.AppErrorException;

import app.device.Listener;
import app.item.ActionType;
import app.item.WritableItem;
import task.ProcessListener;

import java.util.List;

public interface WindowBridge extends Listener{
	/**
	 * Interface fields are implicitly static and final, so this key string is a shared constant.
	 */
	public final String callingPidKey = "CallingPid";

	public void log(final String... args);

	void invoke(final BaseWindowAction action, ProcessListener context, int callingPid)
			throws AppErrorException;

	void handleIntent(Intent intent, StringArrayCallback callback);

	void submitForm(String form, String args, String formHash, ActionType[] actionTypes,
			String url, ActionType[] extraTypes);

	void refresh();

	void updateList(String id, String operation, final List list);
	
	void dismiss();

	void setTitle(String title);

	void onEvent(WritableItem item);

	void navigate(String url);

}
