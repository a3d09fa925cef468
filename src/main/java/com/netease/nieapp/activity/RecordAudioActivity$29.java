/*
 * Click handler that asks for confirmation before an old recording is overwritten. The work
 * happens in the positive-button listener, and cancel passes a null listener.
 */
package com.netease.nieapp.activity;

import android.content.DialogInterface;
import android.view.View;

import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.SafeClickListener;

class RecordAudioActivity$29 extends SafeClickListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$29(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        new ConfirmDialog(this.this$0.getHostActivity()).setMessage((CharSequence) "旧的录音将被覆盖，确定重录？").setPositiveButton("重录", new RecordAudioActivity$29$1(this)).setNegativeButton("取消", (DialogInterface.OnClickListener) null).show();
    }
}
