/*
 * Shows a clickable text link. bindView treats the inflated view as a TextView, and applyStyle
 * keeps that view, forces wrap-content width, sets plain or HTML text and the font size, and
 * installs a LinkClickListener that dispatches the element's action. getViewId hands out an id
 * only after binding, and release drops the view reference.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.app.exception.AppErrorException;

import app.payment.net.ResourceUtils;

import text.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 链接类文案元件
 */
public class LinkTextElement extends UiElement {

    /**
     * Set by applyStyle and cleared by release; getViewId returns 0 while it is null.
     */
    private TextView textView = null;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    protected void bindView(Activity context, View uiView) throws AppErrorException {
        applyStyle(context, (TextView) uiView);
    }

    @Override
    public int getViewId() {
        if (textView != null) {
            ViewIdHelper.ensureId(textView);
            return textView.getId();
        }

        return 0;
    }

    protected void applyStyle(Activity context, TextView textView) {
        this.textView = textView;
        // Width becomes wrap-content, so the view, and with it the clickable area, fits the text;
        // when the view has no layout params yet, the width is left alone.
        ViewGroup.LayoutParams params = this.textView.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (getText() != null) {
            if (isHtml()) {// html
                // HTML text is wrapped between two decoded fragments before Html.fromHtml parses
                // it.
                textView.setText(Html.fromHtml(StringDecoder.decode("")
                                               + getText() + StringDecoder.decode("")));
            } else {
                textView.setText(getText());
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getFontSize());
        textView.setOnClickListener(new LinkClickListener(this));
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = createJson();
        try {
            // A null value, or one whose string form is empty, leaves the name out of the JSON
            // entirely.
            if (getValue() != null && !TextUtils.isEmpty(getValue().toString())) {
                json.put(getName(), getValue().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void release() {
        super.release();
        textView = null;
    }

}
