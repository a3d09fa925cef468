/*
 * Describes a dialog requested over the bridge: a title, data, content lines, a button label and
 * optional ok and cancel buttons. validate calls sanitize, which fills defaults for missing fields
 * and returns null to reject the whole request. Each nested DialogButton is sanitized in place by
 * the parent, so a bad button rejects the dialog.
 */
package com.netease.nieapp.model.bridge;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker.Validatable;

public class DialogParam implements Validatable {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("data")
    @Expose
    public String data;
    @SerializedName("content")
    @Expose
    public String[] content;
    @SerializedName("button_label")
    @Expose
    public String buttonLabel;
    @SerializedName("ok_button")
    @Expose
    public DialogButton okButton;
    @SerializedName("cancel_button")
    @Expose
    public DialogButton cancelButton;

    @Override
    public Object validate() {
        return sanitize();
    }

    public DialogParam sanitize() {
        // Empty data rejects the request without logging anything, unlike the warnings logged by
        // the other bridge parameters.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        if (content == null) {
            content = new String[0];
        }
        if (TextUtils.isEmpty(buttonLabel)) {
            buttonLabel = "我知道了";
        }
        // A missing button is allowed; only a button that is present but has no label rejects the
        // dialog.
        if (okButton != null && okButton.sanitize() == null) {
            return null;
        }
        if (cancelButton != null && cancelButton.sanitize() == null) {
            return null;
        }
        return this;
    }

    public static class DialogButton implements Validatable {
        @SerializedName("label")
        @Expose
        public String label;
        @SerializedName("callback")
        @Expose
        public String callback;

        @Override
        public Object validate() {
            return sanitize();
        }

        public DialogButton sanitize() {
            if (TextUtils.isEmpty(label)) {
                return null;
            }
            // An empty callback means no callback.
            if (callback != null && callback.equals("")) {
                callback = null;
            }
            return this;
        }
    }
}
