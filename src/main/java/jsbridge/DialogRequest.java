/*
 * Bridge request describing a dialog: title, content lines, data payload, button label and
 * optional ok and cancel buttons. validate delegates to normalize, which requires non-empty data
 * and fills in missing content and button label. It then validates each present DialogButton and
 * rejects the whole request if either button fails. The title is never checked.
 */
package jsbridge;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

import text.codec.StringDecoder;

public class DialogRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("content")
    public String[] content;

    @Expose
    @SerializedName("data")
    public String data;

    @Expose
    @SerializedName("button_label")
    public String buttonLabel;

    @Expose
    @SerializedName("ok_button")
    @Nullable
    public DialogButton okButton;

    @Expose
    @SerializedName("cancel_button")
    @Nullable
    public DialogButton cancelButton;

    @Override
    public Object validate() {
        return normalize();
    }

    public DialogRequest normalize() {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // content
        if (content == null) {
            // A missing content array becomes empty, so consumers can iterate without a null
            // check.
            content = new String[0];
        }
        // button label
        if (TextUtils.isEmpty(buttonLabel)) {
            // A null or empty label is replaced by a fixed decoded default.
            buttonLabel = StringDecoder.decode("");
        }
        // ok button
        if (okButton != null) {
            // The button's normalize changes it in place, possibly clearing its callback. Its
            // return value is only tested for null and is not assigned back.
            if (okButton.normalize() == null) {
                return null;
            }
        }
        // cancel button
        if (cancelButton != null) {
            if (cancelButton.normalize() == null) {
                return null;
            }
        }
        return this;
    }

    /**
     * Nested dialog button. The label is required. An empty callback becomes null, so consumers
     * need only a null check to tell whether the button has a callback.
     */
    public static class DialogButton implements ParamChecker.Validatable {

        @Expose
        @SerializedName("label")
        public String label;

        @Expose
        @SerializedName("callback")
        @Nullable
        public String callback;

        @Override
        public Object validate() {
            return normalize();
        }

        public DialogButton normalize() {
            if (TextUtils.isEmpty(label)) {
                return null;
            }
            if (callback != null && callback.equals("")) {
                callback = null;
            }
            return this;
        }

    }

}
