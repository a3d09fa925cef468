/*
 * Lets one parent route touches to several child views, each through its own TouchDelegate, asking
 * the registered delegates in turn until one consumes the event.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MultiTouchDelegate extends TouchDelegate {
    private final HashMap<View, TouchDelegate> delegates = new HashMap<View, TouchDelegate>();

    public MultiTouchDelegate(Context context) {
        // The superclass gets an empty rectangle and a throwaway view; dispatch goes only through
        // the map.
        super(new Rect(), new View(context));
    }

    public void addDelegate(View view, TouchDelegate delegate) {
        if (delegate != null) {
            delegates.put(view, delegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (Map.Entry<View, TouchDelegate> entry : delegates.entrySet()) {
            // Hidden or disabled views are skipped. HashMap order is unspecified, so overlapping
            // areas have no fixed priority.
            if (entry.getKey().getVisibility() == View.VISIBLE && entry.getKey().isEnabled()) {
                if (entry.getValue().onTouchEvent(event)) {
                    return true;
                }
            }
        }
        return false;
    }
}
