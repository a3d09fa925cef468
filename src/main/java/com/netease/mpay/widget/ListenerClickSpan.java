/*
 * A clickable text span that forwards clicks to a View.OnClickListener and draws in
 * NoUnderlineClickableSpan's color with no underline.
 */
package com.netease.mpay.widget;

import android.view.View;

final class ListenerClickSpan extends TextLinks.NoUnderlineClickableSpan{
    final View.OnClickListener listener;

    ListenerClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
