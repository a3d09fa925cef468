/*
 * Binds the tag popup's list view by id from the source object, and reset nulls that same field so
 * the window stops holding the view.
 */
package com.netease.nieapp.window;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class SelectCommentTagPopupWindow$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, SelectCommentTagPopupWindow target, Object source) {
        target.mList = ((ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode("")));
    }

    public static void reset(SelectCommentTagPopupWindow window)
    {
        window.mList = null;
    }
}
