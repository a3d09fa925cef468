/*
 * Registered by TipPopupWindow as its PopupWindow's dismiss listener; on every dismissal it only
 * writes an error-level log entry and changes no state.
 */
package com.unionpay.mobile.android.ui;

import android.util.Log;
import android.widget.PopupWindow;

import text.codec.StringDecoder;

final class TipDismissListener implements PopupWindow.OnDismissListener {
    final TipPopupWindow popupWindow;

    TipDismissListener(TipPopupWindow tipPopupWindow) {
        popupWindow = tipPopupWindow;
    }

    @Override
    public final void onDismiss() {
        Log.e(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }
}
