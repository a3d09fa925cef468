/*
 * Shows the channel list. In landscape the grid is hidden and the fragment's channel dialog, if
 * any, is shown; in portrait the grid toggles between hidden and visible.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.GridView;

class GridToggleClickListener implements View.OnClickListener {
	final ChannelSelectFragment outer;
	final GridView gridView;

	GridToggleClickListener(ChannelSelectFragment outer, GridView gridView) {
		this.outer = outer;
		this.gridView = gridView;
	}

	@Override
	public void onClick(View v) {
		final boolean isLandscape = outer.isLandscape();
		int visibility = gridView.getVisibility();
		gridView.setVisibility(isLandscape || visibility != View.GONE ? View.GONE : View.VISIBLE);
		if (isLandscape && outer.channelDialog != null) {
			outer.channelDialog.show();
		}
		// Uses the visibility read before the change, so step one moves to step two only when the
		// grid was just revealed or in landscape.
		if ((visibility == View.GONE || isLandscape) && outer.state.isStepOne()) {
			outer.state.setStep(ChannelSelectFragment.ChannelState.STEP_TWO);
		}
	}
}
