/*
 * Wraps an Android PopupWindow whose content view is built once, in the constructor, by a
 * ViewProvider. The window spans the full width and is twice (GlobalConstants.margin + offset)
 * tall. On API levels below Ice Cream Sandwich it uses reflection to swap the PopupWindow's own
 * scroll-change listener for a TipScrollListener, which forwards events to the original listener
 * only while the anchor reference is still set. Without a provider no window is created, and
 * showAt and dismiss then need a non-null popup.
 */
package com.unionpay.mobile.android.ui;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import text.codec.StringDecoder;
import com.unionpay.mobile.android.global.GlobalConstants;

import java.lang.reflect.Field;

public final class TipPopupWindow {
    private PopupWindow popup = null;

    public TipPopupWindow(int offset, TipPopupWindow.ViewProvider viewProvider) {
        if(null != viewProvider) {
            popup = new PopupWindow(viewProvider.createView(),
                    android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    (GlobalConstants.margin + offset) * 2);
            popup.setOnDismissListener(new TipDismissListener(this));
            popup.setAnimationStyle(android.R.anim.accelerate_decelerate_interpolator);
            PopupWindow window = popup;
            // The reflection swap runs only on versions before API 14; newer versions keep the
            // platform listener untouched.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    // This field is not changed here; it is handed to TipScrollListener, which
                    // reads it as a WeakReference to a View.
                    Field field =
                            PopupWindow.class.getDeclaredField(StringDecoder.decode(""));
                    field.setAccessible(true);
                    Field declaredField =
                            PopupWindow.class
                                    .getDeclaredField(StringDecoder.decode(""));
                    declaredField.setAccessible(true);
                    ViewTreeObserver.OnScrollChangedListener delegate =
                            (ViewTreeObserver.OnScrollChangedListener) declaredField.get(window);
                    // The original listener is kept as the delegate, so scroll handling still
                    // reaches the platform code. Any reflection failure is only printed and leaves
                    // the original listener in place.
                    declaredField.set(window, new TipScrollListener(this, field, window, delegate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final PopupWindow getPopup() {
        return popup;
    }

    /**
     * Shows the popup directly below the anchor with no extra offset.
     */
    public final void showAt(View anchor) {
        popup.showAsDropDown(anchor, 0, 0);
    }

    public final void dismiss() {
        popup.dismiss();
    }

    /**
     * Supplies the popup's content view; it is called once, while TipPopupWindow is being
     * constructed.
     */
    public interface ViewProvider {
        View createView();
    }
}
