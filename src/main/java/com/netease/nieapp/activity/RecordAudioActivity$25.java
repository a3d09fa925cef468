/*
 * Touch listener for a view without a position among the avatars. It sends the same avatar-touch
 * event with index -1 and the size of the ids list.
 */
package com.netease.nieapp.activity;

import android.view.MotionEvent;
import android.view.View;

import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.MyVoiceAvatarTouchEvent;

import java.util.ArrayList;

class RecordAudioActivity$25 implements View.OnTouchListener {
    final RecordAudioActivity this$0;
    final ArrayList val$ids;

    RecordAudioActivity$25(RecordAudioActivity recordAudioActivity, ArrayList arrayList) {
        this.this$0 = recordAudioActivity;
        this.val$ids = arrayList;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            AnalyticsTracker.trackEvent(new MyVoiceAvatarTouchEvent(-1, this.val$ids.size()));
        }
        // The whole gesture is consumed, but only ACTION_DOWN is tracked, so one touch gives
        // exactly one event.
        return true;
    }
}
