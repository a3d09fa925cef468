/*
 * Click handler for one video: it logs a named page view, advances the CounterStore counter for
 * the video id, shows the new count in the given count view, then opens the video details screen
 * from the clicked view's context.
 */
package com.netease.nieapp.view.discovery;

import android.view.View;

import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.activity.VideoDetailsActivity;
import com.netease.nieapp.model.discovery.VideoInfo;
import com.netease.nieapp.view.ViewCountView;

class DiscoveryVideoView$2 implements View.OnClickListener {

    final DiscoveryVideoView videoView;
    final VideoInfo videoInfo;
    final ViewCountView viewCountView;

    DiscoveryVideoView$2(DiscoveryVideoView view, VideoInfo videoInfo, ViewCountView viewCountView) {
        this.videoView = view;
        this.videoInfo = videoInfo;
        this.viewCountView = viewCountView;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackNamedPageView("DISCOVERY_VIDEO", videoInfo.title);
        // The returned value is shown directly, so the widget reflects the counter after this
        // click.
        int viewCnt = CounterStore.getInstance().next(videoInfo.id);
        viewCountView.setViewCount(viewCnt);
        VideoDetailsActivity.start(v.getContext(), videoInfo);
    }

}
