package com.netease.nieapp.activity;

import android.view.View;

import com.cache.disk.CacheEntry;
import com.netease.nieapp.util.AudioCache;
import com.netease.nieapp.network.AudioDownloadRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.widget.SafeClickListener;

/**
 * Toggles playback of the user's remote voice record, using the cached copy when it plays.
 */
class RecordAudioActivity$27 extends SafeClickListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$27(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        // A second click while playing stops playback instead of downloading again.
        if (this.this$0.remotePlaybackTimer.isRunning()) {
            this.this$0.stopPlaying();
            return;
        }
        CacheEntry cachedAudio = AudioCache.get(this.this$0.getContext(), this.this$0.loginUser.voiceRecord.url);
        // Download the recording when it is not cached or the cached copy cannot be played
        if (cachedAudio == null || !this.this$0.playRecordFile(cachedAudio)) {
            // The button stays hidden until one of the download listeners restores it or the save
            // completes.
            this.this$0.mPlayBtn2.setVisibility(4);
            this.this$0.mLoadingTipView.show();
            RequestManager.getInstance().addRequest(new AudioDownloadRequest(this.this$0.loginUser.voiceRecord.url, new RecordAudioActivity$27$1(this), new RecordAudioActivity$27$2(this)));
        }
    }
}
