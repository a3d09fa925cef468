/*
 * When playback of the recording completes, calls resetPlayButton on the activity so the play
 * control leaves its playing state.
 */
package com.netease.nieapp.activity;

import android.media.MediaPlayer;

class RecordAudioActivity$23$2 implements MediaPlayer.OnCompletionListener {
    final RecordAudioActivity$23 this$1;

    RecordAudioActivity$23$2(RecordAudioActivity$23 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.this$1.this$0.resetPlayButton();
    }
}
