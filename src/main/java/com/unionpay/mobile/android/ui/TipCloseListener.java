/*
 * Click handler for the bubble's close icon; it closes the bubble's popup through
 * TipPopupWindow.dismiss when the popup wrapper exists.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;

final class TipCloseListener implements View.OnClickListener {
    final TipBubble bubble;

    TipCloseListener(TipBubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public final void onClick(View view) {
        if (null != this.bubble.popupWindow) {
            this.bubble.popupWindow.dismiss();
        }
    }
}
