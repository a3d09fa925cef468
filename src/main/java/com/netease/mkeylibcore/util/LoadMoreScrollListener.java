/*
 * Bridges list scrolling to a ListLoader's load-more callback. On every scroll event it asks the
 * ItemListener, through onItemLongClick with the scroll position, whether to load. The loader's
 * loadingMore flag then stops a second request from starting until that flag is cleared.
 */
package com.netease.mkeylibcore.util;

import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * 用于触发上拉加载的滚动监听器
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final AdapterView listView;
    final ItemListener loadMoreListener;
    final ListLoader loader;

    LoadMoreScrollListener(ListLoader loader, ItemListener loadMoreListener, AdapterView listView) {
        this.loader = loader;
        this.loadMoreListener = loadMoreListener;
        this.listView = listView;
    }

    /**
     * 滚动时检查是否需要加载，未在加载中时通知加载回调
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The flag is set before onSelected runs, so scroll events raised while the callback works
        // see loadingMore as true and do not start another load.
        if (this.loadMoreListener.onItemLongClick(listView, firstVisibleItem, visibleItemCount, totalItemCount)
                && !this.loader.loadingMore) {
            this.loader.loadingMore = true;
            this.loadMoreListener.onSelected(new SelectionHolder(this));
        }
    }

    /**
     * Scroll state changes are ignored; loading depends only on onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
