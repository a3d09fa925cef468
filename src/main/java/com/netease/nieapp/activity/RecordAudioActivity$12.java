/*
 * Touch listener that routes each motion action to the activity's onTouchDown, onTouchMove,
 * onTouchUp or onTouchCancel handler and consumes the event.
 */
package com.netease.nieapp.activity;

import android.view.MotionEvent;
import android.view.View;

class RecordAudioActivity$12 implements View.OnTouchListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$12(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 0 = down, 1 = up, 2 = move, 3 = cancel
        switch (motionEvent.getAction()) {
            case 0:
                // Stops the mask's parent from intercepting the gesture, so the move and up events
                // of this press keep arriving here.
                this.this$0.mMask.getParent().requestDisallowInterceptTouchEvent(true);
                this.this$0.onTouchDown(motionEvent);
                break;
            case 1:
                this.this$0.onTouchUp(motionEvent);
                break;
            case 2:
                this.this$0.onTouchMove(motionEvent);
                break;
            case 3:
                this.this$0.onTouchCancel(motionEvent);
                break;
        }
        // Returning true for every action, including ones with no case here, claims the whole
        // gesture stream.
        return true;
    }
}
