/*
 * Resizes a full-screen activity's content view when the soft keyboard takes up screen space.
 * attach registers a GlobalLayoutListener on the first child of the content frame, and each layout
 * pass calls adjustContentHeight to compare the visible window height with the root view height.
 * The listener holds the adjuster, which keeps it alive after attach returns.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class SoftInputAdjuster {

    private FrameLayout.LayoutParams contentParams;
    private int visibleHeight;
    private View contentView;
    private int originalHeight;

    private SoftInputAdjuster(Activity activity) {
        // Nothing is registered for a non-full-screen activity or an empty content frame, so
        // attach then has no effect.
        if(ViewUtils.isFullScreen(activity)){
            contentView = ((FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);
            if(contentView != null){
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(SoftInputAdjuster.this));
                contentParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
                originalHeight = contentParams.height;
            }
        }
    }

    final void adjustContentHeight(){
        int height = computeVisibleHeight();
        if (height != visibleHeight) {
            final int rootHeight = contentView.getRootView().getHeight();
            final int difference = rootHeight - height;
            // A gap of more than a quarter of the root is taken as a keyboard: root 1920 and
            // visible 1000 give 920 > 480, so the content becomes 1000 tall. Smaller gaps restore
            // the original height.
            if (difference > rootHeight / 4) {
                contentParams.height = rootHeight - difference;
            } else {
                contentParams.height = originalHeight;
            }
            contentView.requestLayout();
            visibleHeight = height;
        }
    }

    public static void attach(Activity activity) {
        new SoftInputAdjuster(activity);
    }

    private int computeVisibleHeight(){
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

}
