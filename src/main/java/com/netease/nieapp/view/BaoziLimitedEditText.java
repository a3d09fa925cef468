/*
 * Counts the length of an edit text's content after the parent's processed text has been converted
 * to emoji codes. setBaoziAsOneChar switches between two counting rules. getText is kept but
 * marked deprecated, steering callers to getRawText for the live Editable or getTextString for the
 * converted String.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.StringUtils;

/**
 * 继承自{@link LimitedEditText}，支持有表情emoji的计数
 */
public class BaoziLimitedEditText extends LimitedEditText{
    /**
     * When true, characters are counted with EmojiUtils.countCharacters; otherwise by code point
     * length.
     */
    private boolean baoziAsOneChar = true;

    public BaoziLimitedEditText(Context context){
        super(context);
    }

    public BaoziLimitedEditText(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public BaoziLimitedEditText(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public int getCodePoints() {
        // Both branches measure the converted string from getTextString rather than the raw
        // Editable.
        return baoziAsOneChar ? EmojiUtils.countCharacters(getTextString()) : StringUtils.codePointLength(getTextString());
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
        // getProcessedText comes from LimitedEditText. Its result is converted before it is
        // returned or counted.
        return EmojiUtils.toEmojiCodes(getProcessedText());
    }

    /**
     * Changing the mode triggers no recount by itself; the new rule applies on the next
     * getCodePoints call.
     */
    public void setBaoziAsOneChar(boolean mode){
        this.baoziAsOneChar = mode;
    }
}
