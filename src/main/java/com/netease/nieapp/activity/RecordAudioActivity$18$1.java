/*
 * Runnable posted after a successful upload that finishes the activity held by the enclosing
 * response listener.
 */
package com.netease.nieapp.activity;

class RecordAudioActivity$18$1 implements Runnable {
    final RecordAudioActivity$18 this$1;

    RecordAudioActivity$18$1(RecordAudioActivity$18 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.val$activity.finish();
    }
}
