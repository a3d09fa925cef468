/*
 * Forwards the action callback's refresh event to the GotoPrepayListener's fragment, which reopens
 * prepay.
 */
package com.netease.mpay;

class TitleCallbackAdapter implements LoginTasks.ActionCallback.Listener {
	final ChannelSelectFragment.GotoPrepayListener outer;

	TitleCallbackAdapter(ChannelSelectFragment.GotoPrepayListener outer) {
		this.outer = outer;
	}

	@Override
	public void onRefresh() {
		outer.fragment.openPrepay();
	}
}
