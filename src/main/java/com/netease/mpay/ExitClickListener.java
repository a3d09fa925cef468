/*
 * Handles the confirm-exit tap. It logs an analytics event when the stored settings allow it,
 * reports channel stats and closes the tracker. It then finishes the activity as cancelled and
 * notifies the pending task and the static callback.
 */
package com.netease.mpay;

import android.app.Activity;
import android.view.View;

import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.ViewUtils;

class ExitClickListener extends ViewUtils.SafeClickListener {
    final ExitGameDialog owner;

    ExitClickListener(ExitGameDialog owner){
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        // configInfo is read without a null check because loadExitInfo sets it during onCreate,
        // before any view can be tapped.
        if(owner.configInfo.analyticsEnabled &&
                owner.accountInfo != null &&
                owner.imageList != null) {
            // The label differs for the one-picture and two-picture layouts, the same split that
            // onStop uses.
            AnalyticsTracker.getInstance(owner.activity, PayConfig.token).sendEventWithFlagOnly(
                    owner.activity,
                    owner.configInfo.channel,
                    owner.accountInfo.id,
                    owner.accountInfo.token,
                    owner.accountInfo.type,
                    owner.imageList.size() == 1 ? text.codec.StringDecoder.decode("") : text.codec.StringDecoder.decode(""),
                    text.codec.StringDecoder.decode(""),
                    true);
        }
        ChannelStatsReporter channelStatsReporter = ChannelStatsReporter.create(owner.activity, owner.gameId);
        channelStatsReporter.report();
        // The tracker is closed only after this listener's own event has been sent.
        AnalyticsTracker.getInstance(owner.activity, PayConfig.token).close(owner.activity);
        owner.activity.setResult(Activity.RESULT_CANCELED);
        owner.activity.finish();
        if(owner.pendingTask != null) owner.pendingTask.onBack();
        // Fires onShown once and clears the static field, so a later dialog cannot notify the same
        // listener again.
        if(ExitGameDialog.callback != null){
            ExitGameDialog.callback.onShown();
            ExitGameDialog.callback = null;
        }
    }
}
