/*
 * Touch listener that gives a view focus on press or release when the view does not already have
 * it. It always returns false, so the view still handles the touch itself. ProgressPage attaches
 * it to its WebPage.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener {
    final ProgressPage page;

    FocusOnTouchListener(ProgressPage progressPage) {
        this.page = progressPage;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!view.hasFocus()) {
                    view.requestFocus();
                    break;
                }
                break;
        }
        return false;
    }
}
