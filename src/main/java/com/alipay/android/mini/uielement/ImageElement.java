/*
 * Image element that draws its picture as the background of its group container rather than in an
 * ImageView. loadFromJson reads the URL, the key and a visibility flag that defaults to true.
 * applyStyle shows or hides the container and, when a URL is set, starts an asynchronous load
 * through ImageBackgroundTarget.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

import org.json.JSONObject;

/**
 * 图片控件
 */
public class ImageElement extends ActionElement {

    private boolean visible;
    private String key;

    private String imageUrl;

    protected ImageElement() {
        super();
    }

    @Override
    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        this.imageUrl = json.optString(StringDecoder.decode(""));
        this.key = json.optString(StringDecoder.decode(""));
        this.visible = json.optBoolean(StringDecoder.decode(""), true);
    }

    @Override
    protected int getGroupLayoutId() {

        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    public void applyStyle(ViewGroup container, Activity activity, boolean init)
            throws AppErrorException {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        // 设置图片背景
        if (!TextUtils.isEmpty(this.imageUrl)) {
            UiUtil.loadImageWithCallback(this.imageUrl, new ImageBackgroundTarget(
                    this, container));
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void release() {
        super.release();
    }
}
