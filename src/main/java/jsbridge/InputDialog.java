/*
 * Bridge request describing an input dialog: title, content lines, input fields, and ok and cancel
 * buttons. normalize works top-down and turns missing arrays into empty ones. Each InputField is
 * normalized in place, and any invalid field rejects the whole dialog. An invalid button or
 * checker is instead dropped to null. Every nested type returns itself when usable and null
 * otherwise.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

public class InputDialog implements ParamChecker.Validatable {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("content")
    public String[] content;

    @Expose
    @SerializedName("input")
    public InputField[] input;

    @Expose
    @SerializedName("ok_button")
    public InputButton okButton;

    @Expose
    @SerializedName("cancel_button")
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
            // Normalized results are written back into the array, so after success every element
            // is its normalized instance. The first failing field ends the loop with null.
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
            // Unlike a field, a button with an empty label is replaced by null instead of failing
            // the dialog.
            okButton = okButton.normalize();
        }
        if (cancelButton != null) {
            cancelButton = cancelButton.normalize();
        }
        return this;
    }

    /**
     * An input field needs both label and field key. A missing type or initial value becomes
     * empty, and checkers is replaced by its normalized form.
     */
    public static class InputField implements ParamChecker.Validatable {

        @Expose
        @SerializedName("label")
        public String label;

        @Expose
        @SerializedName("field")
        public String field;

        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("init_value")
        public String initValue;

        @Expose
        @SerializedName("checkers")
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
                // Only changes a null to empty, since an already empty value stays as it is.
                type = "";
            }
            if (TextUtils.isEmpty(initValue)) {
                initValue = "";
            }
            if (checkers != null) {
                // A checker with neither a usable pattern nor a usable range becomes null. This
                // leaves the field unchecked rather than rejecting it.
                checkers = checkers.normalize();
            }
            return this;
        }

    }

    /**
     * Holds an optional integer range and an optional pattern; at least one must survive
     * normalization.
     */
    public static class InputChecker implements ParamChecker.Validatable {

        @Expose
        @SerializedName("range")
        public IntRange range;

        @Expose
        @SerializedName("pattern")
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
            // Example: pattern "" becomes null and range {min 5, max 1} becomes null, so the
            // checker is rejected. Pattern "" with range {min 1, max 5} keeps only the range.
            if (pattern == null && range == null) {
                return null;
            }
            return this;
        }

    }

    /**
     * The bounds may be equal. For example, 3..3 passes and 5..1 yields null. Absent keys leave
     * both at 0, which passes.
     */
    public static class IntRange implements ParamChecker.Validatable {

        @Expose
        @SerializedName("min")
        public int min;

        @Expose
        @SerializedName("max")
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

    /**
     * Dialog button. The label is required. A missing callback becomes an empty string rather than
     * null, unlike DialogButton, so consumers test it for emptiness.
     */
    public static class InputButton implements ParamChecker.Validatable {

        @Expose
        @SerializedName("label")
        public String label;

        @Expose
        @SerializedName("callback")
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
