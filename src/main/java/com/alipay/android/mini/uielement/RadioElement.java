/*
 * Builds a single-choice group from a JSON object value. applyOptions adds one RadioButton per
 * key, labelled with the key and given a sequential id, and maps each id to the key's string
 * value. toJson looks up the checked button's id in that map and writes the value under the
 * element name. applyOptions must therefore run before toJson.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;

import app.payment.net.Logger;
import app.payment.net.ResourceUtils;

import text.codec.StringDecoder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单选框元件实现类
 */
public class RadioElement extends UiElement {

    /**
     * Maps each button id to its option value; ids start at 1.
     */
    private SparseArray values;
    private RadioGroup radioGroup;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    protected void bindView(Activity context, View uiView) throws AppErrorException {
        applyOptions(context, (RadioGroup) uiView);
    }

    @Override
    public int getViewId() {
        View view = radioGroup;
        ViewIdHelper.ensureId(view);
        return view != null ? view.getId() : 0;
    }

    /**
     * 填充选项列表
     */
    protected void applyOptions(Activity context, RadioGroup radioGroup) {
        // Recreated on every bind, so ids from an earlier bind do not stay in the map.
        values = new SparseArray();
        this.radioGroup = radioGroup;
        JSONObject options = (getValue() == null ? null
                                         : ((JSONObject) getValue()));
        if (options != null) {
            int i = 0;
            // Buttons appear in the order the JSON object iterates its keys.
            for (Iterator iter = options.keys(); iter.hasNext();) {
                // Incremented before use, so the first button gets id 1, the second id 2, and so
                // on.
                i++;
                String key = (String) iter.next();
                String value = options.optString(key);
                RadioButton button = new RadioButton(context);
                button.setId(i);
                button.setText(key);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    getFontSize());
                if (!TextUtils.isEmpty(getTextColor())) {
                    try {
                        button.setTextColor(UiUtil.parseColor(getTextColor()));
                    } catch (Exception e) {
                        Logger.printException(e);
                    }
                }

                radioGroup.addView(button);
                values.put(i, value);
                // A button starts checked when its option value equals the string form of the
                // element's value.
                if (getValue() != null
                        && TextUtils.equals(getValue().toString(), value)) {
                    button.setChecked(true);
                }
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = createJson();
        try {
            // With no button checked, getCheckedRadioButtonId returns -1, which has no entry, so
            // get yields null for the put.
            json.put(getName(),
                values.get(radioGroup.getCheckedRadioButtonId()));
        } catch (JSONException e) {
            Logger.printException(e);
        }
        return json;
    }

    @Override
    public void release() {
        super.release();
        radioGroup = null;
    }
}
