package com.netease.nieapp.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user drag a floating view (the points badge of the older gift screens) with a finger;
 * the view stays where it is let go, inside its parent.
 */
public class DragTouchListener implements View.OnTouchListener {
    private final View view;
    private float lastX;
    private float lastY;

    public DragTouchListener(Activity activity, View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        case MotionEvent.ACTION_MOVE:
            View parent = (View) view.getParent();
            float x = view.getX() + event.getRawX() - lastX;
            float y = view.getY() + event.getRawY() - lastY;
            view.setX(Math.max(0, Math.min(x, parent.getWidth() - view.getWidth())));
            view.setY(Math.max(0, Math.min(y, parent.getHeight() - view.getHeight())));
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        default:
            return false;
        }
    }
}
