/*
 * Gson-mapped description of a dialog: a title, text lines, input fields and ok/cancel buttons,
 * with nested types for inputs, their checkers and numeric ranges. normalize() walks the tree
 * top-down: DialogRequest normalizes each InputField, which normalizes its InputChecker, which
 * normalizes its RangeChecker. Absent arrays are replaced by empty ones so callers can iterate
 * without null checks. A bad input field rejects the whole dialog, while a bad button or checker
 * is only dropped to null.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class DialogRequest implements ParamChecker.Validatable {
    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("content")
    @Expose
    public String[] contents;

    @SerializedName("input")
    @Expose
    public InputField[] inputs;

    @SerializedName("ok_button")
    @Expose
    public ButtonConfig okButton;

    @SerializedName("cancel_button")
    @Expose
    public ButtonConfig cancelButton;

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * Each input is replaced in place. With three inputs where the second lacks a label, inputs[0]
     * is already normalized and inputs[1] is set to null when null is returned. title is never
     * checked.
     */
    public DialogRequest normalize() {
        if (contents == null) {
            contents = new String[0];
        }
        if (inputs != null) {
            for (int i = 0; i < inputs.length; ++i) {
                if ((inputs[i] = inputs[i].normalize()) == null) {
                    ParamChecker.logWarning("input", "null");
                    return null;
                }
            }
        } else {
            inputs = new InputField[0];
        }
        // A button with an empty label becomes null here rather than failing the dialog.
        if (okButton != null) {
            okButton = okButton.normalize();
        }
        if (cancelButton != null) {
            cancelButton = cancelButton.normalize();
        }
        return this;
    }

    public static class ButtonConfig implements ParamChecker.Validatable {
        @SerializedName("label")
        @Expose
        public String label;

        @SerializedName("callback")
        @Expose
        public String callback;

        @Override
        public Object validate() {
            return normalize();
        }

        /**
         * Requires a label. An empty callback is turned into "", so the button can exist with no
         * callback.
         */
        public ButtonConfig normalize() {
            if (StringUtils.isEmpty(label)) {
                ParamChecker.logWarning("label", label);
                return null;
            }
            if (StringUtils.isEmpty(callback)) {
                callback = "";
            }
            return this;
        }
    }

    public static class InputField implements ParamChecker.Validatable {

        @SerializedName("label")
        @Expose
        public String label;

        @SerializedName("field")
        @Expose
        public String field;

        @SerializedName("type")
        @Expose
        public String type;

        @SerializedName("init_value")
        @Expose
        public String initValue;

        @SerializedName("checkers")
        @Expose
        public InputChecker checkers;

        @Override
        public Object validate() {
            return normalize();
        }


        /**
         * label and field are required. An empty type or initValue becomes "", and an invalid
         * checkers object is set to null without rejecting the field.
         */
        public InputField normalize() {
            if (StringUtils.isEmpty(label)
                    || StringUtils.isEmpty(field)) {
                ParamChecker.logWarning("label or field", "label: " + label + ", field: " + field);
                return null;
            }
            if (StringUtils.isEmpty(type)) {
                type = "";
            }
            if (StringUtils.isEmpty(initValue)) {
                initValue = "";
            }
            if (checkers != null) {
                checkers = checkers.normalize();
            }
            return this;
        }

    }

    public static class InputChecker implements ParamChecker.Validatable {
        @SerializedName("range")
        @Expose
        public RangeChecker range;

        @SerializedName("pattern")
        @Expose
        public String pattern;

        @Override
        public Object validate() {
            return normalize();
        }

        /**
         * An empty pattern counts as absent, and a range with min > max is discarded. The checker
         * survives if either one remains: {pattern:"", range:{min:5,max:1}} gives null, while
         * {pattern:"", range:{min:1,max:5}} keeps only the range.
         */
        public InputChecker normalize() {
            if (TextUtils.isEmpty(pattern)) pattern = null;
            if (range != null) range = range.normalize();
            if (pattern == null && range == null) {
                ParamChecker.logWarning("pattern or range", "null");
                return null;
            }
            return this;
        }

    }

    public static class RangeChecker implements ParamChecker.Validatable {
        @SerializedName("min")
        @Expose
        public int min;

        @SerializedName("max")
        @Expose
        public int max;

        @Override
        public Object validate() {
            return normalize();
        }

        /**
         * Equal bounds pass, so min 3 and max 3 is valid. Absent keys default to 0.
         */
        public RangeChecker normalize() {
            if (min > max) {
                ParamChecker.logWarning("min and max", "min larger than max");
                return null;
            }
            return this;
        }

    }
}
