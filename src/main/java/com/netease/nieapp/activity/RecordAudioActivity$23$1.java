/*
 * Once the MediaPlayer is prepared, stores its duration in milliseconds as recordedDuration, the
 * value the timer and upload code read later.
 */
package com.netease.nieapp.activity;

import android.media.MediaPlayer;

class RecordAudioActivity$23$1 implements MediaPlayer.OnPreparedListener {
    final RecordAudioActivity$23 this$1;

    RecordAudioActivity$23$1(RecordAudioActivity$23 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If no duration is available the platform reports -1, and that value is stored as is.
        this.this$1.this$0.recordedDuration = mp.getDuration();
    }
}
