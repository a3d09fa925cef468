/*
 * Renders text whose look comes from extra JSON attributes. loadFromJson reads gravity, an
 * HTML-encoding flag, a border flag, a decoration, and background and color strings that it splits
 * into arrays. applyStyle applies these to the bound TextView in a fixed order: background, text,
 * size, color, shadow, gravity, decoration. Multiple backgrounds or colors become state lists,
 * while a single background image loads asynchronously through BackgroundTarget. That target
 * writes to textView, so textView is assigned before the load starts.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;

import app.payment.net.Logger;
import app.payment.net.ResourceUtils;

import text.codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * TextView元件实现类
 */
public class StyledTextElement extends UiElement {

    /**
     * Package-visible so BackgroundTarget can set its background.
     */
    TextView textView;

    /**
     * More than one entry builds a state drawable, exactly one is loaded as an image, and none
     * clears the background.
     */
    private String[] backgroundImages;
    private String[] textColors;
    private String decoration;
    private String gravity;
    /**
     * When true, the text is URL-decoded before HTML parsing.
     */
    private boolean htmlEncoded;
    /**
     * Enables the text shadow; applyStyle also sets it when no text color is available.
     */
    private boolean drawBorder = false;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    protected void bindView(Activity context, View uiView) throws AppErrorException {
        applyStyle(context, (TextView) uiView);
    }

    public View getTextView() {
        return textView;
    }

    @Override
    public int getViewId() {
        View view = textView;
        ViewIdHelper.ensureId(view);
        return view != null ? view.getId() : 0;
    }

    protected void applyStyle(Activity context, TextView textView) {
        this.textView = textView;

        //设置背景
        if (backgroundImages != null) {
            if (backgroundImages.length > 1) {
                StateListDrawable resDrawable = UiUtil.createStateDrawable(context, backgroundImages);
                if (null != resDrawable) {
                    this.textView.setBackgroundDrawable(resDrawable);
                }
            } else if (backgroundImages.length == 1) {
                // The load is asynchronous; the background changes when BackgroundTarget is called
                // back.
                UiUtil.loadImageWithCallback(backgroundImages[0], new BackgroundTarget(this));
            } else {
                this.textView.setBackgroundDrawable(null);
            }
        } else {
            // With no background images, any background from the layout is cleared.
            this.textView.setBackgroundDrawable(null);
        }

        //设置显示文字
        if (getText() != null) {
            if (htmlEncoded) {
                try {
                    // The text is URL-decoded with a decoded charset name, then parsed as HTML; an
                    // unsupported charset is logged and the text stays unset.
                    textView.setText(Html.fromHtml(URLDecoder.decode(getText().toString(), StringDecoder.decode(""))));
                } catch (UnsupportedEncodingException e) {
                    Logger.printException(e);
                }
            } else {
                // Text that is not URL-encoded is still parsed as HTML.
                textView.setText(Html.fromHtml(getText()));
            }
        }

        //设置字体大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getFontSize());

        //设置字体颜色
        if (textColors != null && textColors.length > 1) {
            // Only two or more colors build a state color list; a single entry is ignored here and
            // getTextColor decides instead.
            ColorStateList colorStateList = UiUtil.createStateColorList(context, textColors);
            if (colorStateList != null) {
                this.textView.setTextColor(colorStateList);
            }
        } else if (!TextUtils.isEmpty(getTextColor())) {
            try {
                textView.setTextColor(UiUtil.parseColor(getTextColor()));
            } catch (Exception e) {
                Logger.printException(e);
            }
        } else {
            // With neither a state color list nor a text color, the shadow is turned on whatever
            // the loaded flag said.
            drawBorder = true;
        }

        if (drawBorder) {
            int shadowColor = context.getResources().getColor(
                ResourceUtils.getColorId(StringDecoder.decode("")));
            // The shadow color comes from a decoded color resource.
            UiUtil.setShadow(textView, 2.0f, 0.0f, 2.0f, shadowColor);
        }

        //设置对齐方式
        if (!TextUtils.isEmpty(gravity)) {
            int g = UiUtil.getGravity(gravity);
            // A result of 0 leaves the view's current gravity.
            if (g != 0) {
                textView.setGravity(g);
            }
        }

        //处理删除线和下划线
        if (TextUtils.equals(decoration, StringDecoder.decode(""))) {// 删除线
            // setFlags replaces the paint's flags with this single flag.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (TextUtils.equals(decoration, StringDecoder.decode(""))) {// 下划线
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public JSONObject toJson() {
        return createJson();
    }

    @Override
    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        htmlEncoded = false;
        gravity = json.optString(StringDecoder.decode(""));
        // optBoolean yields false when the key is missing or its value cannot be read as a
        // boolean.
        htmlEncoded = json.optBoolean(StringDecoder.decode(""));
        // Read as a string and parsed, so only "true", in any letter case, enables the border.
        drawBorder = Boolean.parseBoolean(json.optString(StringDecoder.decode("")));
        String bg = json.optString(StringDecoder.decode(""));
        String color = json.optString(StringDecoder.decode(""));
        // Empty strings leave arrays from an earlier load in place, which are null on a first
        // load.
        if (!TextUtils.isEmpty(bg)) {
            backgroundImages = bg.split(StringDecoder.decode(""));
        }
        if (!TextUtils.isEmpty(color)) {
            textColors = color.split(StringDecoder.decode(""));
        }
        decoration = json.optString(StringDecoder.decode(""));
    }

    @Override
    public void release() {
        super.release();
    }
}
