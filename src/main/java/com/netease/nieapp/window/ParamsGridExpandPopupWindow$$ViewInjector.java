/*
 * Binds the popup window's list and root layout from a view source through ButterKnife's finder,
 * and routes taps on the root layout to the window's outside-click handler; reset clears the list
 * field when the binding ends.
 */
package com.netease.nieapp.window;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.EmptyAreaTouchableListView;

import text.codec.StringDecoder;

public class ParamsGridExpandPopupWindow$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ParamsGridExpandPopupWindow target, Object source) {
        target.mList = ((EmptyAreaTouchableListView) finder.findRequiredView(source, R.id.list,
                ((StringDecoder) null).decode("")));
        View rootLayout = finder.findRequiredView(source, R.id.root_layout, ((StringDecoder) null).decode(""));
        // ButterKnife's debouncing listener ignores further clicks until the current one is
        // handled, so one tap does not close the window twice.
        rootLayout.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickOutside();
            }
        });
    }

    /**
     * Only the list is nulled; the root layout keeps its click listener.
     */
    public static void reset(ParamsGridExpandPopupWindow window)
    {
        window.mList = null;
    }
}
