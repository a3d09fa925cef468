/*
 * Load-completion callback handed to onLoadMore, holding the scroll listener that started the
 * load.
 */
package com.netease.mpay.widget;

class LoadCompleteRelay implements ListViews.ScrollLoader.LoadCompleteCallback
{
	LoadCompleteRelay(ScrollListenerAdapter owner)
	{
		this.owner = owner;
	}

	final ScrollListenerAdapter owner;
}
