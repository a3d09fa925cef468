package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's number wheel: the platform picker without its keyboard entry, so a value is only
 * picked by scrolling.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
