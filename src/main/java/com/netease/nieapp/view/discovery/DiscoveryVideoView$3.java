/*
 * Click handler for a video section: it runs the section entry's jump with the owning view's
 * context only when that context is a FragmentActivity, and otherwise ignores the click.
 */
package com.netease.nieapp.view.discovery;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.nieapp.model.discovery.VideoSection;
import com.netease.nieapp.widget.SafeClickListener;

class DiscoveryVideoView$3 extends SafeClickListener {

    final DiscoveryVideoView videoView;
    final VideoSection videos;

    DiscoveryVideoView$3(DiscoveryVideoView view, VideoSection videos) {
        this.videoView = view;
        this.videos = videos;
    }

    @Override
    protected void onSafeClick(View v) {
        if (videoView.context instanceof FragmentActivity) {
            videos.entry.jump((FragmentActivity)videoView.context);
        }
    }

}
