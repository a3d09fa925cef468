/*
 * Hides the shared InputPanel on Back when it is showing and consumes the event. Back with nothing
 * showing returns false so the event passes on, and every other key is consumed.
 */
package app.textpopup;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final InputPanel owner;

    BackKeyListener(InputPanel p) {
        owner = p;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (InputPanel.instance != null
                    && InputPanel.instance.showing)
                InputPanel.instance.hide();
            else {
                return false;
            }
        }
        return true;
    }

}
