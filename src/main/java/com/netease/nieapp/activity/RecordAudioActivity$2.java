package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.util.CountdownCallback;

/**
 * Forwards playback countdown progress, given in milliseconds left.
 */
class RecordAudioActivity$2 extends CountdownCallback {
    final RecordAudioActivity this$0;

    RecordAudioActivity$2(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onProgress(long millisLeft) {
        RecordAudioActivity.access$6600(this.this$0, millisLeft);
    }

    @Override
    public void onPlaybackEnd() {
        // Both end callbacks pass the full recordDuration rather than zero and then show the
        // completion tip.
        RecordAudioActivity.access$6600(this.this$0, (long) this.this$0.recordDuration);
        this.this$0.mCompleteTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaybackComplete() {
        RecordAudioActivity.access$6600(this.this$0, (long) this.this$0.recordDuration);
        this.this$0.mCompleteTip.setVisibility(View.VISIBLE);
    }
}
