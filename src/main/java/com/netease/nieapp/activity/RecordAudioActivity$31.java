/*
 * Click handler whose only work is calling loadRecordDetails on the activity.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class RecordAudioActivity$31 extends SafeClickListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$31(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        this.this$0.loadRecordDetails();
    }
}
