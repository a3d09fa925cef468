/*
 * Text input field that applies the emoji typeface from EmojiTypefaces in each constructor. It
 * exposes its content two ways: getRawText returns the live Editable, and getTextString returns a
 * String converted with EmojiUtils.toEmojiCodes. getText stays as a deprecated override pointing
 * callers to those two.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.netease.nieapp.util.EmojiTypefaces;
import com.netease.nieapp.util.EmojiUtils;

public class BaoziTextInputEditText extends TextInputEditText {
    public BaoziTextInputEditText(Context context) {
        super(context);
        applyFont(context, null, 0);
    }

    public BaoziTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs, 0);
    }

    public BaoziTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs, defStyleAttr);
    }

    public void applyFont(Context context, AttributeSet attrs, int defStyleAttr) {
        // Runs at the end of every constructor, after the superclass is fully built.
        EmojiTypefaces.applyTypeface(this);
    }

    /**
     * 获取原始文本
     * @return 原始文本
     */
    public Editable getRawText() {
        return super.getText();
    }

    /**
     * 这个方法被标记成了废弃。要获取EditText的文本，请查看getRawText和getTextString这两个方法。
     * @return EditText的文本
     */
    @Override
    @Deprecated
    public Editable getText() {
        return super.getText();
    }

    /**
     * 获取EditText的文本
     * @return EditText的文本
     */
    public String getTextString() {
        // Converts super.getText() directly, so the deprecated override is bypassed.
        return EmojiUtils.toEmojiCodes(super.getText().toString());
    }

}
