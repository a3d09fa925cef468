package jsbridge;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

public class InputDialog implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "title")
    public String title;

    @at.a_2
    @at.c_2(a = "content")
    public String[] content;

    @at.a_2
    @at.c_2(a = "input")
    public InputField[] input;

    @at.a_2
    @at.c_2(a = "ok_button")
    public InputButton okButton;

    @at.a_2
    @at.c_2(a = "cancel_button")
    public InputButton cancelButton;

    @Override
    public Object validate() {
        return normalize();
    }

    public InputDialog normalize() {
        if (content == null) {
            content = new String[0];
        }
        if (input != null) {
            for (int i = 0; i < input.length; i++) {
                input[i] = input[i].normalize();
                if (input[i] == null) {
                    return null;
                }
            }
        } else {
            input = new InputField[0];
        }
        if (okButton != null) {
            okButton = okButton.normalize();
        }
        if (cancelButton != null) {
            cancelButton = cancelButton.normalize();
        }
        return this;
    }

    public static class InputField implements ValidationUtils.Validatable {

        @at.a_2
        @at.c_2(a = "label")
        public String label;

        @at.a_2
        @at.c_2(a = "field")
        public String field;

        @at.a_2
        @at.c_2(a = "type")
        public String type;

        @at.a_2
        @at.c_2(a = "init_value")
        public String initValue;

        @at.a_2
        @at.c_2(a = "checkers")
        public InputChecker checkers;

        @Override
        public Object validate() {
            return normalize();
        }

        public InputField normalize() {
            if (TextUtils.isEmpty(label) || TextUtils.isEmpty(field)) {
                return null;
            }
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
            if (TextUtils.isEmpty(initValue)) {
                initValue = "";
            }
            if (checkers != null) {
                checkers = checkers.normalize();
            }
            return this;
        }

    }

    public static class InputChecker implements ValidationUtils.Validatable {

        @at.a_2
        @at.c_2(a = "range")
        public IntRange range;

        @at.a_2
        @at.c_2(a = "pattern")
        public String pattern;

        @Override
        public Object validate() {
            return normalize();
        }

        public InputChecker normalize() {
            if (TextUtils.isEmpty(pattern)) {
                pattern = null;
            }
            if (range != null) {
                range = range.normalize();
            }
            if (pattern == null && range == null) {
                return null;
            }
            return this;
        }

    }

    public static class IntRange implements ValidationUtils.Validatable {

        @at.a_2
        @at.c_2(a = "min")
        public int min;

        @at.a_2
        @at.c_2(a = "max")
        public int max;

        @Override
        public Object validate() {
            return normalize();
        }

        public IntRange normalize() {
            if (min > max) {
                return null;
            }
            return this;
        }

    }

    public static class InputButton implements ValidationUtils.Validatable {

        @at.a_2
        @at.c_2(a = "label")
        public String label;

        @at.a_2
        @at.c_2(a = "callback")
        public String callback;

        @Override
        public Object validate() {
            return normalize();
        }

        public InputButton normalize() {
            if (TextUtils.isEmpty(label)) {
                return null;
            }
            if (TextUtils.isEmpty(callback)) {
                callback = "";
            }
            return this;
        }

    }

}
