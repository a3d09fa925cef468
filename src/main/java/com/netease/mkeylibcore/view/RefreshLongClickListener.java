/*
 * Handles a long press on the refresh container by showing a toast beside the pressed view, with
 * text produced by StringDecoder.
 */
package com.netease.mkeylibcore.view;

import android.view.View;
import text.codec.StringDecoder;
import com.netease.mkeylibcore.util.MessageDialogs;

class RefreshLongClickListener implements View.OnLongClickListener {

    final RefreshActionView refreshView;

    RefreshLongClickListener(RefreshActionView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public boolean onLongClick(View v) {
        MessageDialogs.showToastNearView(v, StringDecoder.decode(""));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
