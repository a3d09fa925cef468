/*
 * Completion listener that ends playback through the activity's stopPlayback once the MediaPlayer
 * reaches the end of the audio.
 */
package com.netease.nieapp.activity;

import android.media.MediaPlayer;

class RecordAudioActivity$26 implements MediaPlayer.OnCompletionListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$26(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.this$0.stopPlayback();
    }
}
