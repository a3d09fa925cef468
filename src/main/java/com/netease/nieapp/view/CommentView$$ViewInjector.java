/*
 * Binds CommentView's two widgets from a view hierarchy: inject looks up the edit and send views
 * by id through a finder that requires each to exist, casting the first to EditText, and reset
 * sets both fields back to null.
 */
package com.netease.nieapp.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class CommentView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.view.CommentView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
        target.mEdit = (EditText) view;
        view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
        target.mSend = view;
    }

    public static void reset(com.netease.nieapp.view.CommentView target) {
        target.mEdit = null;
        target.mSend = null;
    }
}
