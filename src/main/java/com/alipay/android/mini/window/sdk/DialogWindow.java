/*
 * Dialog window. parseConfig reads a message object: an optional action list that runs
 * immediately, a title, content and buttons. bindView passes these to the WindowBridge handler:
 * one or two buttons go to submitForm, and any other count goes to updateList. Nothing is shown
 * when the content is empty.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.uielement.ActionModel;
import com.alipay.android.mini.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.item.ActionType;
import app.pay2.PayResult;
import app.result.ProcessResult;
import task.ProcessListener;
import text.codec.StringDecoder;

public class DialogWindow extends BaseWindow {

    private String         dialogTitle;
    private String         dialogContent;
    /**
     * Stays null unless the message has a button array.
     */
    private List           buttons              = null;

    protected DialogWindow(ProcessListener context) {
        super(context);
    }

    @Override
    public void parseConfig(JSONObject config) throws AppErrorException {
        super.parseConfig(config);
        JSONObject msgJson = config.optJSONObject(StringDecoder.decode(""));
        if (msgJson != null) {
            ActionModel model = ActionModel.fromJson(msgJson, StringDecoder.decode(""));
            if (model != null) {
				// These actions run during parsing, before any view is bound.
				handleAll(this, ActionType.parse(model));
			}
            dialogTitle = msgJson.optString(StringDecoder.decode(""));
            dialogContent = msgJson.optString(StringDecoder.decode(""));
            JSONArray jsonArray = msgJson.optJSONArray(StringDecoder.decode(""));
            if (jsonArray != null) {
                int length = jsonArray.length();
                buttons = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    JSONObject buttonJson = jsonArray.optJSONObject(i);
                    ButtonInfo info = new ButtonInfo();
                    // A button entry without the text key is skipped, so list positions can differ
                    // from array positions.
                    if (buttonJson.has(StringDecoder.decode(""))) {
                        info.text = buttonJson.optString(StringDecoder.decode(""));
                        // actions stay null when the entry has no action key.
                        if (buttonJson.has(StringDecoder.decode(""))) {
                            model = ActionModel.fromJson(buttonJson, StringDecoder.decode(""));
                            info.actions = ActionType.parse(model);
                        }
                        String alignment = buttonJson.optString(StringDecoder.decode(""));
                        // A button whose alignment matches the first constant is inserted at the
                        // front; every other button is appended. For example, A (default) followed
                        // by B (matching) gives [B, A].
                        if (TextUtils.equals(alignment, StringDecoder.decode(""))) {
                            buttons.add(0, info);
                        } else if (TextUtils.equals(alignment, StringDecoder.decode(""))){
                            buttons.add(info);
                        } else {
                            buttons.add(info);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void bindView(Activity activity, ViewGroup rootView) throws AppErrorException {
        this.activity = activity;
        if (!TextUtils.isEmpty(dialogContent)) {
            ProcessResult controller = context.getPageController();
            if (controller instanceof PayResult) {
                boolean showed = (!((PayResult)controller).isChecked());
                if (showed) {
                    UiUtil.setContentVisibility(activity,View.INVISIBLE);               
                }
             }
            if (buttons.size() == 1) {
                ButtonInfo e = (ButtonInfo) buttons.get(0);
                // With a single button, the second text is "" and its actions are null.
                handler.submitForm(dialogTitle, dialogContent, e.text, e.actions, "", null);
            } else if (buttons.size() == 2) {
                ButtonInfo e = (ButtonInfo) buttons.get(0);
                ButtonInfo e1 = (ButtonInfo) buttons.get(1);
                handler.submitForm(dialogTitle, dialogContent, e.text, e.actions, e1.text, e1.actions);
            } else {
                // Reached with zero buttons or with three or more.
                handler.updateList(dialogTitle, dialogContent, buttons);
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
    protected JSONObject buildParams() {
        return null;
    }

    /**
     * Inner class holding a label and its parsed actions; actions are null for a button without an
     * action key.
     */
    public class ButtonInfo {

        public String      text;
        public ActionType[] actions;
    }
}
