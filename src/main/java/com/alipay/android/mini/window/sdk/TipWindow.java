/*
 * Tip window. parseConfig reads the type, a closable flag and a nested widget list that supplies
 * the text and an optional icon. bindView runs the page's actions, then shows the text as a toast
 * when the tip is neither closable nor of a particular type. handleEvent handles CLOSE itself and
 * sends all other actions to the base class. In debug builds a page-created message carrying the
 * tip text is sent.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.uielement.ActionModel;
import com.alipay.android.mini.util.UiUtil;
import com.alipay.android.mini.widget.ToastHelper;
import com.alipay.test.ui.core.EventObject;
import com.alipay.trobot.external.DefaultMesssageHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import app.device.AppContext;
import app.event.Event;
import app.item.Item;
import app.item.ActionType;
import task.ProcessListener;
import text.codec.StringDecoder;

/**
 * <p>
 * Filename: TipWindow.java
 * </p>
 * <p>
 * Description: 提示窗口
 * </p>
 */
public class TipWindow extends BaseWindow {

	/**
	 * Zero means no icon was found, and bindView then shows a plain text toast.
	 */
	private int iconResId;
	private String tipText;
	private boolean isClosable = false;
	private String type;

	@Override
	public boolean handleCallback(Object obj, Event event) {
		return handleEvent(obj, (Item) event);
	}

	protected TipWindow(ProcessListener context) {
		super(context);
	}

	/**
	 * True only when the closable flag is set and the type differs from a decoded constant.
	 */
	public boolean isClosableTip() {
		return this.isClosable
				&& !TextUtils.equals(StringDecoder.decode(""), type);
	}

	public String getText() {
		return tipText;
	}

	@Override
	public void parseConfig(JSONObject config) throws AppErrorException {
		String iconName = null;
		super.parseConfig(config);
		// The tip object must exist; when the list key is present, its array must also be
		// non-null.
		JSONObject tipJson = config.optJSONObject(StringDecoder.decode(""));
		type = tipJson.optString(StringDecoder.decode(""));
		isClosable = tipJson.optBoolean(StringDecoder.decode(""));
		if (tipJson.has(StringDecoder.decode(""))) {
			JSONArray configs = tipJson.optJSONArray(StringDecoder
					.decode(""));
			// Only the first entry of the list and, inside it, only the first widget are read.
			JSONObject component = configs.optJSONObject(0);
			if (component != null) {
				JSONArray widgets = component.optJSONArray(StringDecoder
						.decode(""));
				if (widgets != null) {
					JSONObject widgetJson = widgets.optJSONObject(0);
					if (widgetJson != null) {
						String text = widgetJson.optString(StringDecoder
								.decode(""));
						// A widget whose text matches the constant acts as a container, and its
						// own array replaces widgets.
						if (TextUtils.equals(StringDecoder.decode(""), text)) {
							widgets = widgetJson.optJSONArray(StringDecoder
									.decode(""));
						}
						if (widgets != null) {
							JSONObject textJson = null;
							JSONObject iconJson = null;
							// With two or more entries, index 0 is the icon and index 1 the text,
							// so [icon, text, extra] ignores extra; a single entry is read as
							// text.
							if (widgets.length() > 1) {
								iconJson = widgets.optJSONObject(0);
								textJson = widgets.optJSONObject(1);
							} else {
								textJson = widgets.optJSONObject(0);
							}
							if (textJson != null) {
								tipText = textJson.optString(StringDecoder
										.decode(""));
							}
							if (iconJson != null) {
								iconName = iconJson.optString(StringDecoder
										.decode(""));
							}
							// The resource id is looked up only when an icon name exists;
							// otherwise iconResId stays 0.
							if (!TextUtils.isEmpty(iconName)) {
								iconResId = UiUtil
										.getResourceId(iconName);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void bindView(Activity activity, ViewGroup rootView)
			throws AppErrorException {
		this.activity = activity;
		ActionModel event = this.getElement();
		if (event != null) {
			handleAll(this, ActionType.parse(event));
		}
		// A toast appears only for a type other than the constant, a non-closable tip and
		// non-empty text.
		if (!TextUtils.equals(StringDecoder.decode(""), type)
				&& !isClosable && !TextUtils.isEmpty(tipText)) {
			if (iconResId == 0) {
				ToastHelper.showTextToast(activity, tipText);
			} else {
				ToastHelper.showIconToast(activity, iconResId, tipText);
			}
		}
		if (AppContext.getInstance().getClientInfo().isDebug()) {
			try {
				DefaultMesssageHandler.getInstance().sendMessage(EventObject.PAGE_CREATED, activity,
						StringDecoder.decode(""), tipText,
						params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected boolean isLoginRequired() {
		return true;
	}

	@Override
	protected boolean checkAction(ActionType action) {
		return true;
	}

	@Override
	public boolean handleEvent(Object obj, Item event) {
		boolean success = false;
		if (event != null) {
			ActionType action = event.getStatus();
			switch (action) {
			case CLOSE: {
				// A disabled window exits the whole task; otherwise the dispatcher goes back and
				// its result is returned.
				if (this.isDisabled()) {
					context.getTaskState().exit();
				} else {
					success = context.getDispatcher().goBack();
				}
				break;
			}
			default: {
				success = super.handleEvent(obj, event);
				break;
			}
			}
		}
		return success;
	}

	@Override
	public JSONObject buildParams() {
		return null;
	}
	
    @Override
    public void onFinished (){
    	super.onFinished();
    }
}
