/*
 * Touch listener for one avatar in a row. On each finger-down it sends an analytics event with
 * this avatar's index and the number of ids in the list.
 */
package com.netease.nieapp.activity;

import android.view.MotionEvent;
import android.view.View;

import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.MyVoiceAvatarTouchEvent;

import java.util.ArrayList;

class RecordAudioActivity$24 implements View.OnTouchListener {
    final RecordAudioActivity this$0;
    final ArrayList val$ids;
    final int val$index;

    RecordAudioActivity$24(RecordAudioActivity recordAudioActivity, int i, ArrayList arrayList) {
        this.this$0 = recordAudioActivity;
        this.val$index = i;
        this.val$ids = arrayList;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            AnalyticsTracker.trackEvent(new MyVoiceAvatarTouchEvent(this.val$index, this.val$ids.size()));
        }
        // Returning true consumes every touch event, so the view's own touch handling, clicks
        // included, does not run for this gesture.
        return true;
    }
}
