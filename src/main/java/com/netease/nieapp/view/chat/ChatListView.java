/*
 * A ListView that reports each size change to one optional listener, after ListView has handled
 * the change itself.
 */
package com.netease.nieapp.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChatListView extends ListView {

    public ChatListView(Context context) {
        super(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Nothing is reported until a listener is set.
        if(sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface OnListSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnListSizeChangedListener sizeChangedListener;

    /**
     * Holds only one listener, so each call replaces the previous one.
     */
    public void setOnSizeChangedListener(OnListSizeChangedListener listener){
        this.sizeChangedListener = listener;
    }
}
