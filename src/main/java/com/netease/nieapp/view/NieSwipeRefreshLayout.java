/*
 * Wraps SwipeRefreshLayout with a flag that can stop it from taking touches away from its
 * children.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NieSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean swipeToRefreshEnabled = true;

    public NieSwipeRefreshLayout(Context context) {
        super(context);
    }

    public NieSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled it never intercepts, so child views receive every touch of the gesture.
        return swipeToRefreshEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    public void setSwipeToRefreshEnabled(boolean swipeToRefreshEnabled) {
        this.swipeToRefreshEnabled = swipeToRefreshEnabled;
    }

}
