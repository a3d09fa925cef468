/*
 * Click handler for playing the current user's saved recording. A tap while durationTimer runs
 * stops playback. Otherwise it plays from the disk cache, and if that fails it queues a bytes
 * request for the audio URL.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.util.DiskAudioCache;
import com.netease.nieapp.network.BytesRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.widget.SafeClickListener;

class RecordAudioActivity$27 extends SafeClickListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$27(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        // A running durationTimer is taken as playback in progress.
        if (this.this$0.durationTimer.isRunning()) {
            this.this$0.stopPlayback();
            return;
        }
        com.jakewharton.disklrucache.DiskLruCache.Snapshot cachedAudio = DiskAudioCache.getSnapshot(this.this$0.getHostActivity(), this.this$0.currentUser.audio.url);
        // Download the recording when it is not cached or the cached copy cannot be played
        if (cachedAudio == null || !this.this$0.playStream(cachedAudio)) {
            // The play button is hidden and the loading tip started before the request is queued;
            // the error handler and the null-body path restore both.
            this.this$0.mPlayBtn2.setVisibility(View.INVISIBLE);
            this.this$0.mLoadingTipView.start();
            RequestManager.getInstance().addToQueue(new BytesRequest(this.this$0.currentUser.audio.url, new RecordAudioActivity$27$1(this), new RecordAudioActivity$27$2(this)));
        }
    }
}
