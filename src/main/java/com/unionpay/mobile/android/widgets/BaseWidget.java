/*
 * Builds a vertical field from the server's json: the label line if there is one, then the
 * container for the subclass's own views, then the tip and note lines if they are given.
 * Subclasses supply the text, the validity check and whether anything is entered, and getValue
 * falls back to the server's value when no text is entered. The two input callbacks move the field
 * between a normal and an error state, and that state shows only through the colour of the tip
 * line.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONObject;

/**
 * One field of a pay page, described by the server: its name (the key it is submitted under),
 * label, value, read-only flag and optional tip and note lines. The field's own views go into
 * {@link #container}, between the label and the tip.
 */
public abstract class BaseWidget extends LinearLayout implements ValidityWidget.ValidityCheck {

    /**
     * These are the only two values that state takes in this class.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ERROR = 1;

    protected Context context;
    protected RelativeLayout container;
    protected boolean readOnly;
    protected int state = STATE_NORMAL;

    private final String name;
    private final String label;
    private final String value;
    private final String defaultValue;
    private final String tip;
    private final String note;
    private TextView tipView;
    private TextView noteView;

    public BaseWidget(Context context, JSONObject json) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        this.name = JsonUtil.getString(json, "name");
        this.label = JsonUtil.getString(json, "label");
        this.value = JsonUtil.getString(json, "value");
        this.defaultValue = JsonUtil.getString(json, "default");
        this.tip = JsonUtil.getString(json, "tip");
        this.note = JsonUtil.getString(json, "note");
        // Only "true" in any letter case makes the field read-only; any other value, or none,
        // leaves it editable.
        this.readOnly = "true".equalsIgnoreCase(JsonUtil.getString(json, "readonly"));

        if (this.label.length() > 0) {
            TextView labelView = new TextView(context);
            labelView.setText(this.label);
            labelView.setTextSize(16.0f);
            labelView.setTextColor(0xFF333333);
            addView(labelView);
        }
        // The container is added after the label and before the tip and note, so views a subclass
        // puts here sit between them.
        this.container = new RelativeLayout(context);
        addView(this.container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (this.tip.length() > 0) {
            showTipView();
            this.tipView.setText(this.tip);
        }
        if (this.note.length() > 0) {
            showNoteView();
            this.noteView.setText(this.note);
        }
    }

    public abstract String getText();

    public abstract boolean isValid();

    public abstract boolean hasText();

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTitle() {
        return this.label;
    }

    /** What the field submits: the text entered, else the value the server gave. */
    public String getValue() {
        // Null from getText, as LabelWidget returns, or an empty string both fall back to the
        // server's value.
        String text = getText();
        return text != null && text.length() > 0 ? text : this.value;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getSubmitValue() {
        return getValue();
    }

    public String getTipText() {
        return this.tip;
    }

    public String getNoteText() {
        return this.note;
    }

    /**
     * This only clears an error once the text becomes acceptable again; it never raises one, so
     * the field does not turn red while the user is still typing.
     */
    public void afterTextChanged(Editable editable) {
        if (this.state == STATE_ERROR && isValid()) {
            updateState(STATE_NORMAL);
        }
    }

    public void onFocusChanged(boolean hasFocus) {
        // Only losing the focus checks the field: an empty one stays normal, and a non-empty
        // invalid one turns to error, e.g. "12a" in a digits-only field.
        if (!hasFocus) {
            updateState(hasText() && !isValid() ? STATE_ERROR : STATE_NORMAL);
        }
    }

    /** Shows the field's state: the tip line turns red while the input is not acceptable. */
    protected void updateState(int newState) {
        this.state = newState;
        // A field without a tip line only records the state.
        if (this.tipView != null) {
            this.tipView.setTextColor(newState == STATE_ERROR ? 0xFFD32F2F : 0xFF999999);
        }
    }

    protected final void showTipView() {
        if (this.tipView == null) {
            this.tipView = addLine();
        }
    }

    protected final void showNoteView() {
        if (this.noteView == null) {
            this.noteView = addLine();
        }
    }

    protected final void setTipText(SpannableString text, TextView.BufferType type) {
        showTipView();
        this.tipView.setText(text, type);
    }

    protected final void setTipStyle(int textSize) {
        showTipView();
        this.tipView.setTextSize(textSize);
    }

    protected final void setNoteText(String text) {
        showNoteView();
        this.noteView.setText(text);
    }

    /**
     * Each line goes to the end of the widget, so a tip created late by setTipText or setTipStyle
     * lands below a note that already exists.
     */
    private TextView addLine() {
        TextView line = new TextView(this.context);
        line.setTextSize(14.0f);
        line.setTextColor(0xFF999999);
        line.setPadding(GlobalConstants.padding, 0, GlobalConstants.padding, 0);
        addView(line);
        return line;
    }
}
