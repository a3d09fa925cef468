/*
 * Passes each touch on the fragment's root view to the fragment's swipe gesture detector and
 * returns its answer, so a horizontal swipe can switch between the SMS and password pages.
 */
package login.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final SmsPasswordLoginFragment owner;

    GestureTouchListener(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return owner.gestureDetector.onTouchEvent(event);
    }
}
