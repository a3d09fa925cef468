/*
 * Drives paged loading for a list: scrolling near the end calls the subclass's loadData with the
 * next start offset, and its callback sets the footer state and decides whether more pages exist.
 * A result shorter than pageSize marks the data as exhausted until reset() clears it. isLoading
 * stops a second scroll-triggered request while one is pending.
 */
package com.netease.nieapp.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.netease.nieapp.adapter.TotalCountProvider;
import com.netease.nieapp.view.LoadingFooterView;

public abstract class OnLoadMoreScrollListener implements AbsListView.OnScrollListener {
    public static interface LoadCallback {
        public void onSuccess(int totalCount);
        public void onError();
    }

    private boolean isLoading;
    private boolean noMoreData;

    private int pageSize;
    private ListAdapter adapter;
    private LoadingFooterView footerView;

    public OnLoadMoreScrollListener(int pageSize, ListAdapter adapter, LoadingFooterView footerView) {
        this.pageSize = pageSize;
        this.adapter = adapter;
        this.footerView = footerView;
        if (this.footerView != null) {
            this.footerView.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        }
        // reset() runs last so the adapter's initial count is judged like a loaded page; fewer
        // than pageSize items ends paging at once.
        reset();
    }

    private void showFooterIdle() {
        isLoading = false;
        if (footerView != null) {
            footerView.setState(2);
        }
    }

    private void onDataLoaded(int totalCount) {
        isLoading = false;
        int footerState = 1;
        // Example: with pageSize 20, totalCount 7 is below 20, so noMoreData is set and footer
        // state 3 is shown; totalCount 20 keeps state 1.
        if (totalCount < pageSize) {
            noMoreData = true;
            footerState = 3;
        }
        if (footerView != null) {
            footerView.setState(footerState);
        }
    }

    public void loadMore() {
        // The next offset prefers the provider's total over getCount().
        int start = adapter instanceof TotalCountProvider ?
                ((TotalCountProvider) adapter).getTotalCount() :
                adapter.getCount();
        loadData(start, pageSize, new LoadCallback() {
            @Override
            public void onSuccess(int totalCount) {
                onDataLoaded(totalCount);
            }

            @Override
            public void onError() {
                showFooterIdle();
            }
        });
    }

    public void reset() {
        isLoading = false;
        noMoreData = false;
        if (footerView != null) {
            footerView.setState(1);
        }
        onDataLoaded(adapter.getCount());
    }

    public abstract void loadData(int start, int count, LoadCallback callback);

    public boolean canLoadMore() {
        return !noMoreData;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getAdapter() == null || view.getAdapter().getCount() == 0) {
            return;
        }
        // Fires once the first visible row is within half a page of the end: with 30 items and
        // pageSize 20, firstVisibleItem must be at least 20.
        if (firstVisibleItem >= view.getAdapter().getCount() - pageSize / 2 && canLoadMore() && !isLoading) {
            // A failed load sets footer state 2, so scrolling stops loading and only the retry
            // listener calls loadMore again.
            if (footerView == null || footerView.getState() == 1) {
                isLoading = true;
                loadMore();
            }
        }
    }
}
