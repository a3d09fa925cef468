/*
 * AppCompat text view that sets the emoji-capable typeface from EmojiTypefaces in every
 * constructor, so subclasses start with it.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.netease.nieapp.util.EmojiTypefaces;

public class BaseTextView extends AppCompatTextView {

    public BaseTextView(Context context) {
        super(context);
        applyFont();
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        // In the layout editor's preview the typeface call is skipped, and the view renders there
        // with the default font.
        if(!isInEditMode()) {
            EmojiTypefaces.applyTypeface(this);
        }
    }

}
