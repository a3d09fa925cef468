/*
 * Blank window that only shows a toast. parseConfig takes the text either directly or from a
 * nested message object, and bindView clears the root view and shows that text. handleEvent
 * returns true for every event and exits the task only on EXIT. parseConfig skips the base parsing
 * and bindView registers no layout listener, so the base element handling and reportStats are not
 * reached through these methods.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.Event;
import app.item.Item;
import app.item.ActionType;
import task.ProcessListener;
import text.codec.StringDecoder;

/**
 * <p>
 * Filename: EmptyWindow.java
 * </p>
 * <p>
 * Description:空白页面
 * </p>
 */
public class EmptyWindow extends BaseWindow {
    private String content;
    /**
     * Same object as the base context, kept separately so it survives the base onFinished setting
     * context to null.
     */
    private ProcessListener processListener;

    @Override
    public boolean handleCallback(Object obj, Event event) {
    	return handleEvent(obj, (Item) event);
    }
    
    protected EmptyWindow(ProcessListener context) {
        super(context);
        processListener = context;
    }
    
    @Override
    public void parseConfig(JSONObject config) throws AppErrorException {
        // The nested object must exist, because optJSONObject returns null when it is missing.
        JSONObject json = config.optJSONObject(StringDecoder.decode(""));
        if (json.has(StringDecoder.decode(""))) {
            content = json.optString(StringDecoder.decode(""));
        } else if (json.has(StringDecoder.decode(""))) {
            JSONObject msgJson;
            try {
                // getJSONObject throws when the value is not an object; the exception is printed
                // and content stays unset.
                msgJson = json.getJSONObject(StringDecoder.decode(""));
                if (msgJson.has(StringDecoder.decode(""))) {
                    content = msgJson.getString(StringDecoder.decode(""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleEvent(Object obj, Item event) {
        if (event != null && event.getStatus() == ActionType.EXIT) {
            processListener.getTaskState().exit();
        }
        return true;
    }

	@Override
	public void bindView(Activity activity, ViewGroup rootView)
			throws AppErrorException {
		// Removes the window background before clearing the root view.
		activity.getWindow().setBackgroundDrawable(null);
		if (rootView != null) {
			rootView.removeAllViews();
		}
		ToastHelper.showTextToast(activity, content);
	}

	@Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected boolean checkAction(ActionType action) {
        return false;
    }

    @Override
    protected boolean sendRequest(ActionType action) {
        return false;
    }

    @Override
    protected JSONObject buildParams() {
        return null;
    }
    
    @Override
    public void onFinished (){
    	super.onFinished();
    }
}
