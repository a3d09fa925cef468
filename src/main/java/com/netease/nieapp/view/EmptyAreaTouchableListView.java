/*
 * A ListView that reports taps landing outside any item row to an optional listener. It still
 * passes every touch event on to the normal list handling.
 */
package com.netease.nieapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class EmptyAreaTouchableListView extends ListView {
    private OnNoItemClickListener noItemClickListener;
    private int touchDownX, touchDownY;
    private boolean touchOnEmptyArea;

    public EmptyAreaTouchableListView(Context context) {
        super(context);
    }

    public EmptyAreaTouchableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyAreaTouchableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyAreaTouchableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnNoItemClickListener(OnNoItemClickListener listener) {
        noItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX();
                touchDownY = (int) ev.getY();
                // pointToPosition returns INVALID_POSITION when no child row lies under the point,
                // such as below the last item or in an empty list.
                touchOnEmptyArea = pointToPosition(touchDownX, touchDownY) == INVALID_POSITION;
                break;
            case MotionEvent.ACTION_UP:
                // Only the down position decides. A gesture that starts on empty space fires on
                // release even if it ends over a row or has scrolled, and the flag is overwritten
                // on the next down.
                if (touchOnEmptyArea && noItemClickListener != null) {
                    noItemClickListener.onNoItemClick();
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnNoItemClickListener {
        void onNoItemClick();
    }
}
