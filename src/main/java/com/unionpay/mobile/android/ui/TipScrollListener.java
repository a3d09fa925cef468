/*
 * Stands in for PopupWindow's internal scroll-change listener. On each scroll change it reads the
 * reflected anchor field from the popup and calls the original listener only if that field holds a
 * WeakReference whose View has not been cleared. Otherwise the event is dropped. If the field
 * cannot be read, the exception is printed and the event is also dropped.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

final class TipScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final Field anchorField;
    final PopupWindow popup;
    final ViewTreeObserver.OnScrollChangedListener delegate;
    final TipPopupWindow owner;

    TipScrollListener(TipPopupWindow tipPopupWindow,
                      Field field,
                      PopupWindow popup,
                      ViewTreeObserver.OnScrollChangedListener onScrollChangedListener) {
        owner = tipPopupWindow;
        anchorField = field;
        this.popup = popup;
        delegate = onScrollChangedListener;
    }

    @Override
    public final void onScrollChanged() {
        try {
            @SuppressWarnings("unchecked")
            WeakReference<View> ref = (WeakReference<View>) anchorField.get(popup);
            // A missing reference or a collected anchor view skips the delegate, so the original
            // listener never runs without a live anchor.
            if (null != ref && null != ref.get()) {
                delegate.onScrollChanged();
            }
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
