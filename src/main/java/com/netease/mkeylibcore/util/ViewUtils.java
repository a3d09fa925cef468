/*
 * View helpers. One picks a list-item background drawable from a state code. The other copies a
 * source view's size onto a target once the source has been laid out, polling with PollTask until
 * then.
 */
package com.netease.mkeylibcore.util;

import android.view.View;
import android.widget.FrameLayout;

import com.netease.nieapp.R;

public class ViewUtils {

    /**
     * Set list item background to fit with the given state
     * @param view
     * @param state -1=dim, 0=normal, 1=highlight, 2=selected
     */
    public static void setListItemBackground(View view, int state) {
        // State values other than -1, 0, 1 and 2 leave the background unchanged.
        if (state == 0) {
            view.setBackgroundResource(R.drawable.mkeylib__list_item_mask_normal);
        } else if (state == -1) {
            view.setBackgroundResource(R.drawable.mkeylib__list_item_mask_dim);
        } else if (state == 1) {
            view.setBackgroundResource(R.drawable.mkeylib__list_item_mask_highlight);
        } else if (state == 2) {
            view.setBackgroundResource(R.drawable.mkeylib__list_item_mask_selected);
        }
    }

    /**
     * Does nothing if target already has a non-zero width and height. Otherwise it polls for up to
     * 3000 ms and then copies source's size onto target. No timeout handler is overridden, so
     * nothing happens if the source is still unmeasured when time runs out.
     */
    public static void mirrorSizeWhenReady(final View target, final View source) {
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            // the views are captured before PollTask's constructor starts polling
            new PollTask(5, 3000) {

                @Override
                public boolean checkCondition() {
                    // Backs off the polling rate: every 5 ms for the first 100 ms, every 100 ms
                    // until 1000 ms, then every 200 ms. For example, at 450 ms elapsed the next
                    // check comes 100 ms later.
                    if (getElapsedTime() < 100) {
                        setInterval(5);
                    } else if (getElapsedTime() < 1000) {
                        setInterval(100);
                    } else {
                        setInterval(200);
                    }
                    // Readiness is judged only by the source's height being non-zero.
                    return source.getHeight() != 0;
                }

                @Override
                public void onConditionMet() {
                    // A new FrameLayout.LayoutParams replaces the target's existing params, so any
                    // margins or gravity set before are lost.
                    target.setLayoutParams(new FrameLayout.LayoutParams(source.getWidth(), source.getHeight()));
                }
            };
        }
    }

}
