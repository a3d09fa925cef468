package com.netease.nieapp.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

@Keep
public final class AppBarFlingBehavior extends AppBarLayout.Behavior {

    public AppBarFlingBehavior() {
    }

    public AppBarFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // For RecyclerView targets the caller's consumed flag is replaced. It becomes true when
        // the first attached child's adapter position is more than 0, or when that child's top sits
        // above its top margin. Other targets pass through unchanged.
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;

            View firstView = recyclerView.getChildAt(0);
            if (firstView != null && (recyclerView.getChildAdapterPosition(firstView) > 0
                || firstView.getTop() < ((RecyclerView.LayoutParams) firstView.getLayoutParams()).topMargin)) {
                consumed = true;
            } else {
                consumed = false;
            }
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
