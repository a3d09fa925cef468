/*
 * Dialog button handler that discards the recording and leaves: it resets the play button, deletes
 * the record file, then finishes the activity.
 */
package com.netease.nieapp.activity;

import android.content.DialogInterface;

class RecordAudioActivity$20 implements DialogInterface.OnClickListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$20(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.this$0.resetPlayButton();
        this.this$0.deleteRecordFile();
        this.this$0.finish();
    }
}
