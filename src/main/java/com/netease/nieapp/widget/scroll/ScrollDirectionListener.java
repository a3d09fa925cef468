/*
 * Extends the load-more scroll listener so each scroll callback also compares the list's first
 * visible row and its top edge with the values seen on the previous callback. It reports the
 * direction through the LoadStateListener: moving back toward the start calls onLoadFinished, and
 * moving toward the end calls onLoadStarted. saveState and restoreState carry the two remembered
 * values across a Bundle, so the first comparison after recreation is made against the old
 * position.
 */
package com.netease.nieapp.widget.scroll;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoadStateListener;

public class ScrollDirectionListener extends LoadMoreScrollListener {

    /**
     * Top pixel offset of the first visible child at the previous onScroll; it starts at 0.
     */
    private int firstItemTop;
    private int firstVisibleItem;
    /**
     * Smallest pixel change in that offset, within the same first row, that counts as a direction
     * change.
     */
    private int touchSlop;
    
    private LoadStateListener callback;

    public ScrollDirectionListener(Context context, int preloadOffset, OnLoadMoreListener listener, LoadStateListener callback) {
        super(preloadOffset, listener);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.callback = callback;
    }

    public void saveState(Bundle outState){
        outState.putInt("top", firstItemTop);
        outState.putInt("first", firstVisibleItem);
    }
    
    /**
     * A null Bundle leaves the current values unchanged, which are zero on a fresh instance.
     */
    public void restoreState(Bundle inState){
        if(inState!=null){
            firstItemTop = inState.getInt("top");
            firstVisibleItem = inState.getInt("first");
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // With no children there is no offset to compare, so the stored values are left as they
        // were.
        View topChild = view.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int firstItemTop = topChild.getTop();
        // Same first row: the direction comes from the top edge, and only when it moved more than
        // touchSlop. For example, with slop 16, old top -10 and new top -30, the difference is 20
        // and the new top is smaller, so onLoadStarted fires; a move to -20 fires nothing.
        if (firstVisibleItem == this.firstVisibleItem) {
            if (Math.abs(firstItemTop - this.firstItemTop) > touchSlop) {
                if (firstItemTop > this.firstItemTop) {
                    callback.onLoadFinished();
                } else if (firstItemTop < this.firstItemTop) {
                    callback.onLoadStarted();
                }
            }
        } else if (firstVisibleItem < this.firstVisibleItem) {
            // A smaller first-row index means the list moved back toward its start, and a larger
            // one means it moved toward the end; neither case checks the slop.
            callback.onLoadFinished();
        } else {
            callback.onLoadStarted();
        }
        // Stored on every call, even when under the slop, so each comparison is against the last
        // callback rather than the last reported change.
        this.firstItemTop = firstItemTop;
        this.firstVisibleItem = firstVisibleItem;
    }
}
