/*
 * Shows an element whose only visual is a background image. It inflates a layout chosen by a
 * decoded resource key, and when an image reference is set it loads that image asynchronously into
 * the inflated view's background.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;

import app.payment.net.ResourceUtils;

import text.codec.StringDecoder;

import org.json.JSONObject;

public class BackgroundImageElement extends UiElement {

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    protected void bindView(Activity context, View uiView) throws AppErrorException {
        if (!TextUtils.isEmpty(getImage())) {
            // The target is called back after the load, so the background may be set after
            // bindView returns; with an empty image the layout's own background stays.
            UiUtil.loadImageWithCallback(getImage(), new ViewBackgroundTarget(this, uiView));
        }
    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }
}
