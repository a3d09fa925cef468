package com.netease.mkeylibcore.util;

/** A load-more request in progress: done() lets the list ask for more again. */
public class SelectionHolder {
    private final LoadMoreScrollListener listener;

    SelectionHolder(LoadMoreScrollListener listener) {
        this.listener = listener;
    }

    public void done() {
        listener.loader.loadingMore = false;
    }
}
