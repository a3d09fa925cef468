/*
 * Click handler for the play button of a local recording. It either stops playback or starts
 * playing the file at recordFilePath, and it keeps playTimer and the button image in step with the
 * player.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.Toast;

import com.netease.nieapp.R;
import com.netease.nieapp.audio.AudioPlayer;
import com.netease.nieapp.widget.SafeClickListener;

class RecordAudioActivity$23 extends SafeClickListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$23(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        this.this$0.mCompleteTip.setVisibility(View.INVISIBLE);
        // A running playTimer is taken as playback in progress, so this tap stops it instead of
        // starting it again.
        if (this.this$0.playTimer.isRunning()) {
            this.this$0.resetPlayButton();
        } else if (this.this$0.recordFilePath != null) {
            this.this$0.mPlayBtn.setBackgroundResource(R.drawable.btn_record_stop);
            AudioPlayer.getInstance().playFile(this.this$0.getHostActivity(), this.this$0.recordFilePath, new RecordAudioActivity$23$1(this), new RecordAudioActivity$23$2(this));
            // playTimer runs with 65000 ms and a 1000 ms step next to playback; the button was
            // already switched to the stop drawable above.
            this.this$0.playTimer.start(65000L, 1000L);
            this.this$0.setTimerColor(this.this$0.timerColor);
        } else {
            Toast.makeText(this.this$0.getHostActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }
}
