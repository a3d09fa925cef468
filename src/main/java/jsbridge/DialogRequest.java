package jsbridge;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

import text.codec.StringDecoder;

public class DialogRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "title")
    public String title;

    @at.a_2
    @at.c_2(a = "content")
    public String[] content;

    @at.a_2
    @at.c_2(a = "data")
    public String data;

    @at.a_2
    @at.c_2(a = "button_label")
    public String buttonLabel;

    @at.a_2
    @at.c_2(a = "ok_button")
    @c.z_2
    public DialogButton okButton;

    @at.a_2
    @at.c_2(a = "cancel_button")
    @c.z_2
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
            content = new String[0];
        }
        // button label
        if (TextUtils.isEmpty(buttonLabel)) {
            buttonLabel = StringDecoder.decode("");
        }
        // ok button
        if (okButton != null) {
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

    public static class DialogButton implements ValidationUtils.Validatable {

        @at.a_2
        @at.c_2(a = "label")
        public String label;

        @at.a_2
        @at.c_2(a = "callback")
        @c.z_2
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
