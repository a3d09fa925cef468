/*
 * Connects an AbsListView's scroll events to a ScrollLoadListener and starts at most one load at a
 * time through the loader's shared loading flag.
 */
package com.netease.mpay.widget;

import android.widget.AbsListView;
import android.widget.AdapterView;

class ScrollListenerAdapter implements AbsListView.OnScrollListener
{
	ScrollListenerAdapter(ListViews.ScrollLoader loader, ListViews.ScrollLoader.ScrollLoadListener listener, AdapterView scrollView)
	{
		this.loader = loader;
		this.listener = listener;
		this.scrollView = scrollView;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// shouldLoadMore is asked on every scroll event, even during a load; a new load starts
		// only when it returns true and no load is running.
		if (listener.shouldLoadMore(scrollView, firstVisibleItem, visibleItemCount, totalItemCount) && !loader.loading)
		{
			// The flag is set before onLoadMore runs, so a scroll event during a synchronous load
			// can't start a second one.
			loader.loading = true;
			listener.onLoadMore(new LoadCompleteRelay(this));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int newState)
	{
	}

	final ListViews.ScrollLoader loader;
	final ListViews.ScrollLoader.ScrollLoadListener listener;
	final AdapterView scrollView;
}
