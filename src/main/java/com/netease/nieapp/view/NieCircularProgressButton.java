/*
 * Fixes the button's height at whatever it measured in its first layout. A one-shot global layout
 * listener, added by every constructor, writes the current pixel height into the layout params.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dd.CircularProgressButton;

public class NieCircularProgressButton extends CircularProgressButton {

    public NieCircularProgressButton(Context context) {
        super(context);
        fixHeightAfterLayout();
    }

    public NieCircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        fixHeightAfterLayout();
    }

    public NieCircularProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fixHeightAfterLayout();
    }

    private void fixHeightAfterLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the height is taken from the first layout only.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = getHeight();
                } else {
                    // Without existing layout params, a new set is made with wrap_content width
                    // and the measured height.
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getHeight());
                }
                setLayoutParams(layoutParams);
            }
        });
    }
}
