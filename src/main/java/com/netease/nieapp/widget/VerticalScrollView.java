/*
 * Lets a vertical ScrollView hand a gesture to its children when the gesture's first real movement
 * is mostly sideways. The state reset on each down event decides interception for the rest of that
 * gesture.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that stops intercepting touch events once a gesture turns out to be
 * mainly horizontal, so horizontally scrolling children can handle it.
 */
public class VerticalScrollView extends ScrollView {
    /**
     * Start point of the current gesture, taken on each ACTION_DOWN.
     */
    private float downX = -1;
    private float downY = -1;
    private boolean decided = false;
    /**
     * Null means undecided, false means horizontal (left to the children), and true means
     * vertical.
     */
    private Boolean isVerticalScroll = null;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        final int action = ev.getActionMasked();
        if(action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            decided = false;
            isVerticalScroll = null;
        }
        // Once a gesture is judged horizontal, every later event of it goes to the children
        // untouched.
        if(isVerticalScroll != null && isVerticalScroll == false) {
            return false;
        }
        if(!decided && isVerticalScroll == null) {
            float x = ev.getX();
            float y = ev.getY();
            if(action == MotionEvent.ACTION_MOVE) {
                // A move that hasn't left the start point decides nothing yet.
                if(downX == x && downY == y) return false;
                float dx = Math.abs(x - downX);
                float dy = Math.abs(y - downY);
                // Example: moving 30 px right and 10 px down gives dx 30 > dy 10, so the gesture
                // is horizontal. Equal distances count as vertical.
                if(dx > dy) {
                    isVerticalScroll = false;
                    return ret;
                } else {
                    isVerticalScroll = true;
                }
            }
        }
        // Vertical and undecided gestures fall back to ScrollView's own interception.
        ret = super.onInterceptTouchEvent(ev);
        return ret;
    }
}
