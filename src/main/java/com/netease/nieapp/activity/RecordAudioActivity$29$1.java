/*
 * Positive-button action of the dialog for replacing an existing recording. It stops any playback
 * first and then starts the re-record animation.
 */
package com.netease.nieapp.activity;

import android.content.DialogInterface;

class RecordAudioActivity$29$1 implements DialogInterface.OnClickListener {
    final RecordAudioActivity$29 this$1;

    RecordAudioActivity$29$1(RecordAudioActivity$29 recordAudioActivity$29) {
        this.this$1 = recordAudioActivity$29;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.this$1.this$0.stopPlayback();
        this.this$1.this$0.startRerecordAnimation();
    }
}
