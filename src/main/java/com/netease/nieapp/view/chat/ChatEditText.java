/*
 * An edit text, built on BaoziLimitedEditText, that applies the emoji typeface in every
 * constructor. After the superclass has handled a size change, it passes that change on to a
 * single optional listener.
 */
package com.netease.nieapp.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.nieapp.util.EmojiTypefaces;
import com.netease.nieapp.view.BaoziLimitedEditText;

public class ChatEditText extends BaoziLimitedEditText {

    public ChatEditText(Context context) {
        super(context);
        init();
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        EmojiTypefaces.applyTypeface(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The listener is null until it is set, and in that case size changes are not reported to
        // anyone.
        if(sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener sizeChangedListener;

    /**
     * Replaces any earlier listener, since only one is kept, and passing null stops the
     * notifications.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener){
        this.sizeChangedListener = listener;
    }

}
