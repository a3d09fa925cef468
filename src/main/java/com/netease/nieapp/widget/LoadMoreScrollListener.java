/*
 * Works out whether a RecyclerView or AbsListView scroll has brought the last item on screen
 * within a third of threshold of the adapter's end. Each scroll callback stores the answer in the
 * shared nearEnd flag, which isNearEnd reports. Whenever a callback finds nearEnd true and the
 * listener's canLoadMore agrees, it calls onLoadMore. Nothing else here suppresses repeat calls on
 * later scroll events.
 */
package com.netease.nieapp.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

@Deprecated
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {

    public static abstract class OnLoadMoreListener {
        protected abstract void onLoadMore();

        protected boolean canLoadMore() {
            return true;
        }
    }

    private OnLoadMoreListener listener;

    private int threshold;

    private boolean nearEnd;

    public LoadMoreScrollListener() {
        this(30, null);
    }

    public LoadMoreScrollListener(int threshold) {
        this(threshold, null);
    }

    public LoadMoreScrollListener(int threshold, OnLoadMoreListener listener) {
        this.threshold = threshold;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getAdapter() == null) {
            nearEnd = false;
        } else if (recyclerView.getChildCount() == 0) {
            nearEnd = false;
        } else {
            // Every attached child is scanned because child order need not follow adapter order;
            // views without an adapter position return -1, so they never raise the maximum.
            int lastPosition = -1;
            for (int i = 0, c = recyclerView.getChildCount(); i < c; i++) {
                View view = recyclerView.getChildAt(i);
                lastPosition = Math.max(recyclerView.getChildAdapterPosition(view), lastPosition);
            }

            if (lastPosition != -1) {
                // With integer division, threshold 30 and 100 items give 100 - 10 - 1 = 89, so
                // nearEnd holds for the last 11 positions.
                nearEnd = lastPosition >= recyclerView.getAdapter().getItemCount() - threshold / 3 - 1;
            } else {
                nearEnd = false;
            }
        }

        if (nearEnd && listener != null && listener.canLoadMore()) {
            listener.onLoadMore();
        }
    }

    public boolean isNearEnd() {
        return nearEnd;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getAdapter() == null) {
            nearEnd = false;
        } else {
            // Same rule as the RecyclerView path, using the list's last visible position and its
            // adapter count.
            nearEnd = view.getLastVisiblePosition() >= view.getAdapter().getCount() - threshold / 3 - 1;
        }

        if (nearEnd && listener != null && listener.canLoadMore()) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
