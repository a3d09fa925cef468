/*
 * Key listener for the InputPanel's editor: Back hides the panel when it is showing, Menu is left
 * unhandled, and other keys are reported as handled. getInputType returns a password input type
 * except when one device and resource condition holds on Android below 4.0. clearMetaKeyState uses
 * the owner's context and editor, which may be null.
 */
package app.textpopup;

import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

class SoftKeyListener implements KeyListener {

    final InputPanel owner;

    SoftKeyListener(InputPanel p) {
        owner = p;
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode,
                           KeyEvent event) {
        // Key-up for Menu returns false so it passes on; every other key-up is consumed.
        return keyCode != KeyEvent.KEYCODE_MENU;
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode,
                             KeyEvent event) {
        // Back with no panel showing returns false so the event passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (InputPanel.instance != null
                    && InputPanel.instance.showing)
                InputPanel.instance.hide();
            else {
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return true;
    }

    @Override
    public int getInputType() {
        /**
         * 特定条件下且不是android 4.0以上的设备，不使用密码输入类型
         */
        if (!DeviceUtil.isDevice(StringDecoder.decode(""))
                && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                && StringDecoder.decode("")
                .equals(ResourceUtils
                        .getResourceIdG(StringDecoder
                                .decode("")))
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Returned only when the device check fails, the SDK is below ICE_CREAM_SANDWICH
            // (tested twice), and a decoded constant equals the resource id lookup.
            return InputType.TYPE_NULL;

        } else {
            // 密码键盘
            return InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    }

    @Override
    public void clearMetaKeyState(View view, Editable content,
                                  int states) {
        // Does nothing when the owner's context or editor is null; the states argument is ignored,
        // and the soft keyboard for the editor's window is hidden instead.
        if (owner.appContext != null && owner.editor != null) {
            InputMethodManager imManager = (InputMethodManager) owner.appContext
                    .getSystemService(StringDecoder.decode(""));

            // 1. 隐藏键盘
            imManager.hideSoftInputFromWindow(owner.editor.getWindowToken(), 0);
        }
    }
}
