/*
 * Opens the chosen channel's page only when the fragment has no login pending; it reports the
 * state shown and sets the pending flag first, so later picks are ignored.
 */
package com.netease.mpay;

class ChannelSelectListener implements ChannelSelectorDialog.OnChannelSelectedListener {
	final ChannelSelectFragment outer;

	ChannelSelectListener(ChannelSelectFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onChannelSelected(ServerApi.PayChannel channel) {
		if (!outer.loginPending) {
			outer.state.reportShown();
			outer.loginPending = true;
			outer.startChannelPage(channel);
		}
	}
}
