/*
 * Click handler that asks for confirmation before the just-made recording is discarded. Only the
 * positive button runs the reset, while the negative button is given a null listener.
 */
package com.netease.nieapp.activity;

import android.content.DialogInterface;
import android.view.View;

import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.SafeClickListener;

class RecordAudioActivity$28 extends SafeClickListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$28(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        new ConfirmDialog(this.this$0.getHostActivity()).setMessage((CharSequence) "刚才的录音将被清除，确定重录？").setPositiveButton("重录", new RecordAudioActivity$28$1(this)).setNegativeButton("取消", (DialogInterface.OnClickListener) null).show();
    }
}
