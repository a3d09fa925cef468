package com.netease.mpay;

class ChannelSelectListener implements PayChannelSelector.OnChannelSelectedListener {
	final ChannelSelectFragment outer;

	ChannelSelectListener(ChannelSelectFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onChannelSelected(ServerApi.PayChannel channel) {
		if (!outer.loginPending) {
			outer.state.activate();
			outer.loginPending = true;
			outer.openUrl(channel);
		}
	}
}
