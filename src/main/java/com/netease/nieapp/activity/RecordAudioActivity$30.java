/*
 * Click handler for sending the recording. It stops playback, disables the play and re-record
 * controls, hides the confirm button and shows the sending tip. It then starts a FileUploader on
 * the file at recordFilePath, whose callback decides what happens next.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.util.FileUploader;
import com.netease.nieapp.widget.SafeClickListener;

import java.io.File;

class RecordAudioActivity$30 extends SafeClickListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$30(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        this.this$0.resetPlayButton();
        this.this$0.mPlayBtn.setEnabled(false);
        this.this$0.mRecordAgainTip.setEnabled(false);
        this.this$0.mConfirmBtn.setVisibility(View.INVISIBLE);
        this.this$0.mSendingTipView.start();
        new FileUploader(this.this$0.getHostActivity(), this.this$0.currentUser, new File(this.this$0.recordFilePath), new RecordAudioActivity$30$1(this)).start();
    }
}
