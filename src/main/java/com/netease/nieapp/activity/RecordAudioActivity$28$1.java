/*
 * Positive-button action of the dialog for re-recording. It resets playback, deletes the record
 * file, sets recordState back to 0 and shows the record panel with the normal button image.
 */
package com.netease.nieapp.activity;

import android.content.DialogInterface;

import com.netease.nieapp.R;

class RecordAudioActivity$28$1 implements DialogInterface.OnClickListener {
    final RecordAudioActivity$28 this$1;

    RecordAudioActivity$28$1(RecordAudioActivity$28 recordAudioActivity$28) {
        this.this$1 = recordAudioActivity$28;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.this$1.this$0.resetPlayButton();
        this.this$1.this$0.deleteRecordFile();
        this.this$1.this$0.recordState = 0;
        this.this$1.this$0.mRecordBtn.setImageResource(R.drawable.btn_record_normal);
        this.this$1.this$0.showRecordPanel();
    }
}
