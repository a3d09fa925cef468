package com.netease.mpay;

class TitleCallbackAdapter implements Callbacks.ActionCallback.Listener {
	final ChannelSelectFragment.GotoPrepayListener outer;

	TitleCallbackAdapter(ChannelSelectFragment.GotoPrepayListener outer) {
		this.outer = outer;
	}

	@Override
	public void onCallback() {
		outer.fragment.openPrepay();
	}
}
