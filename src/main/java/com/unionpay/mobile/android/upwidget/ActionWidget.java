package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONObject;

/**
 * An option the server adds under a form: a box to tick (when the json gives a value to submit)
 * and a link text that opens a page; a required box must be ticked before the form goes out.
 */
public final class ActionWidget extends LinearLayout {

    private final CheckBox checkBox;
    private final String value;
    private final String linkText;
    private final String linkTarget;
    private final String errorMessage;
    private final boolean required;

    public ActionWidget(Context context, JSONObject json, View.OnClickListener linkListener) {
        super(context);
        setOrientation(HORIZONTAL);
        this.value = JsonUtil.getString(json, "value");
        this.linkText = JsonUtil.getString(json, "label");
        this.linkTarget = JsonUtil.getString(json, "url");
        this.errorMessage = JsonUtil.getString(json, "error");
        this.required = "true".equalsIgnoreCase(JsonUtil.getString(json, "required"));
        this.checkBox = new CheckBox(context);
        this.checkBox.setChecked("true".equalsIgnoreCase(JsonUtil.getString(json, "checked")));
        this.checkBox.setVisibility(this.value.length() > 0 ? VISIBLE : GONE);
        addView(this.checkBox);
        TextView link = new TextView(context);
        link.setText(this.linkText);
        link.setTextSize(14.0f);
        link.setTextColor(0xFF1976D2);
        link.setOnClickListener(linkListener);
        addView(link);
    }

    public boolean isChecked() {
        return this.checkBox.getVisibility() != VISIBLE || this.checkBox.isChecked();
    }

    public boolean isValid() {
        return !this.required || isChecked();
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /** What the option submits: its value while ticked, else nothing. */
    public String getValue() {
        return this.checkBox.isChecked() ? this.value : "";
    }

    public String getLinkText() {
        return this.linkText;
    }

    public String getLinkTarget() {
        return this.linkTarget;
    }
}
