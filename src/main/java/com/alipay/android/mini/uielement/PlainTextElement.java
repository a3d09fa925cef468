/*
 * Displays read-only text. bindView casts the inflated view to a TextView, and applyStyle sets the
 * value's string form, the font size in dip and, when one is given, the text color. getViewId
 * reports 0 and toJson only the base JSON, so the element carries no input.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;

import app.payment.net.Logger;
import app.payment.net.ResourceUtils;

import text.codec.StringDecoder;

import org.json.JSONObject;

/**
 * 纯文本描述元件
 */
public class PlainTextElement extends UiElement {

    /**
     * Protected, so only subclasses and classes in this package can create instances.
     */
    protected PlainTextElement() {
    }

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
        return 0;
    }

    /**
     * 设置元件样式
     */
    protected void applyStyle(Activity context, TextView textView) {
        // A null value leaves the layout's own text in place.
        if (getValue() != null) {
            textView.setText(getValue().toString());
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
            getFontSize());
        if (!TextUtils.isEmpty(getTextColor())) {
            // A color string that fails to parse is logged, and the view keeps its current color.
            try {
                textView.setTextColor(UiUtil.parseColor(getTextColor()));
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    @Override
    public JSONObject toJson() {
        return createJson();
    }

    @Override
    public void release() {
        super.release();
    }

}
