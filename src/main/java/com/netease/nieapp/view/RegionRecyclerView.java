/*
 * RecyclerView that takes over the nested pre-fling while a tabs view has not yet reached its stop
 * position. In that case it passes the fling on as an already-consumed nested fling instead of
 * letting this list scroll. It relies on a fixed view tree: the third ancestor must be a ViewGroup
 * holding views with the ids tabs and app_bar_layout.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.netease.nieapp.R;

public class RegionRecyclerView extends RecyclerView {

    public RegionRecyclerView(Context context) {
        super(context);
    }

    public RegionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Without that tree, getParent or findViewById yields null or the cast fails, and this
        // throws during a fling.
        ViewGroup parentLayout = (ViewGroup) getParent().getParent().getParent();
        View tabs = parentLayout.findViewById(R.id.tabs);
        View appbar = parentLayout.findViewById(R.id.app_bar_layout);
        // Tabs top plus app bar top, which goes negative as it scrolls away, minus the tabs
        // margin; e.g. 400 + (-150) - 10 = 240 > 0, so the tabs are still below their stop.
        int tabsOffset = tabs.getTop() + appbar.getTop() -
                ((MarginLayoutParams) tabs.getLayoutParams()).topMargin;
        if (tabsOffset > 0) { // before tab stops
            int minVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
            if (Math.abs(velocityY) < minVelocity) {
                // A fling below the system minimum is zeroed and falls through to the default
                // handling with that zero velocity.
                velocityY = 0;
            }
            if (velocityY != 0) {
                // Dispatching with consumed=true and returning true tells the parent the fling is
                // handled, so this list does not fling itself.
                dispatchNestedFling(velocityX, velocityY, true);
                return true;
            }
        }
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }
}
