/*
 * Shows a dismissable tip bubble: a full-width popup holding a close icon and a scrollable line of
 * text, shown as a drop-down under an anchor view. The constructor measures the text, builds a
 * TipViewProvider and hands it to TipPopupWindow, whose construction immediately builds the
 * content view and stores its TextView back into this bubble.
 */
package com.unionpay.mobile.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

public final class TipBubble {
    Context context = null;
    TipPopupWindow popupWindow = null;
    TextView textView = null;
    /**
     * Side length in pixels of the square close icon, read by TipViewProvider.createView.
     */
    int iconSize;

    public TipBubble(Context context, String text) {
        this.context = context;
        // Must be set before the popup is built, because building it calls createView, which reads
        // iconSize. With a text bound height of 20 px the icon is 40 by 40.
        iconSize = measureTextHeight(text) * 2;
        TipViewProvider dataBundle = new TipViewProvider(this);
        TextView tv = createTextView();
        int width = 0;
        TextPaint paint = tv.getPaint();
        if(null != paint && null != text) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            width = rect.width();
        }
        int height = measureTextHeight(text);
        // The measured height becomes the popup's offset, so the popup is (GlobalConstants.margin
        // + height) * 2 pixels tall; textView is assigned during this call.
        popupWindow = new TipPopupWindow(height, dataBundle);
    }

    /**
     * Builds a throwaway TextView with the bubble's style so the height matches what will be
     * drawn; returns 0 for null text.
     */
    private int measureTextHeight(String text) {
        int height = 0;
        TextView tv = createTextView();
        TextPaint paint = tv.getPaint();
        if(null != paint && null != text) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            height = rect.height();
        }
        return height;
    }

    /**
     * Shared by measuring and by the real content view so both use the same colour and the 14 sp
     * size.
     */
    final TextView createTextView() {
        TextView tv = new TextView(context);
        tv.setTextColor(0xff604a0f);
        tv.setTextSize(14);
        return tv;
    }

    public final void dismiss() {
        if(null != popupWindow
                && null != popupWindow.getPopup()
                && popupWindow.getPopup().isShowing()) {
            popupWindow.getPopup().dismiss();
        }
    }

    /**
     * A null msg keeps the text already in the view; textView is only non-null once the popup
     * content has been built.
     */
    public final void show(View anchor, String msg) {
        if(null != msg
                && null != textView) {
            textView.setText(msg);
        }
        popupWindow.showAt(anchor);
    }

    /**
     * False when no PopupWindow was created.
     */
    public final boolean isShowing() {
        boolean showing = false;
        if(null != popupWindow
                && null != popupWindow.getPopup()) {
            showing = popupWindow.getPopup().isShowing();
        }
        return showing;
    }
}
