/*
 * Drop-down element whose options come from the element's value, read as a JSONObject. bindSpinner
 * shows the optional title, lists the object's keys in the spinner in iteration order and keeps a
 * map from each key to its value. toJson then stores the value mapped to the selected key under
 * the element's key.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.android.app.exception.AppErrorException;

import app.payment.net.Logger;
import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下拉列表控件
 */
public class SpinnerElement extends UiElement {

    private List optionKeys;
    private Map optionMap;
    private Spinner spinner;
    private String title;

    @Override
    protected void bindView(Activity activity, View view) throws AppErrorException {
        bindSpinner(activity, (LinearLayout) view);
    }

    protected SpinnerElement() {
        super();
    }

    @Override
    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        this.title = json.optString(StringDecoder.decode(""));
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    public int getViewId() {
        int result = 0;
        View ensureIdView = spinner;
        ViewIdHelper.ensureId(ensureIdView);
        if (ensureIdView != null) {
            result = ensureIdView.getId();
        }
        return result;
    }

    protected void bindSpinner(Activity activity, LinearLayout layout) {
        spinner = (Spinner) layout.findViewById(ResourceUtils
                .getId(StringDecoder.decode("")));
        TextView textView = (TextView) layout.findViewById(ResourceUtils
                .getId(StringDecoder.decode("")));
        // An empty or missing title hides the label view entirely.
        if (TextUtils.isEmpty(this.title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }
        // A null value leaves the spinner without an adapter and leaves optionMap and optionKeys
        // null.
        JSONObject json = getValue() == null ? null : (JSONObject) getValue();
        if (json != null) {
            optionMap = new HashMap();
            optionKeys = new ArrayList();
            for (Iterator iterator = json.keys(); iterator.hasNext();) {
                String key = (String) iterator.next();
                // optString stores each option's value as a string, and optionKeys keeps the order
                // the adapter displays.
                optionMap.put(key, json.optString(key));
                optionKeys.add(key);
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(activity, ResourceUtils
                    .getLayoutId(StringDecoder.decode("")),
                    optionKeys);
            // The collapsed spinner uses a layout from the package resources, and the open list
            // uses the platform's standard drop-down item.
            arrayAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
            if (getValue() != null) {
                spinner.setSelection(optionKeys.indexOf(getValue().toString()));
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject element = createJson();
        try {
            // getSelectedItem returns the displayed key, which is looked up in optionMap for the
            // stored value; for example, options {"A":"1"} with A selected put "1".
            element.put(getKey(), optionMap.get(spinner.getSelectedItem()));
        } catch (JSONException e) {
            Logger.printException(e);
        }
        return element;
    }

    @Override
    public void release() {
        super.release();
        spinner = null;
        // title is cleared too, so binding again after release shows no label until loadFromJson
        // runs again.
        title = null;
    }

}
