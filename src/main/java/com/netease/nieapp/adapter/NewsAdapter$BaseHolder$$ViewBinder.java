/*
 * Binds the view fields every news row holder shares (title, time, tag container, divider and view
 * count) by id from a row view, and nulls them again on unbind. The album, graphic, PK, topic and
 * video binders extend it and call these methods before handling their own fields.
 */
package com.netease.nieapp.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ViewCountView;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class NewsAdapter$BaseHolder$$ViewBinder<T extends NewsAdapter.BaseHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView throws when the id is not found, so every news row layout must contain
        // all five of these views.
        target.title = (TextView) finder.findRequiredView(source, R.id.title, text.codec.StringDecoder.decode(""));
        target.time = (TextView) finder.findRequiredView(source, R.id.time, text.codec.StringDecoder.decode(""));
        target.tagContainer = (LinearLayout) finder.findRequiredView(source, R.id.tag_container, text.codec.StringDecoder.decode(""));
        target.divider = finder.findRequiredView(source, R.id.divider, text.codec.StringDecoder.decode(""));
        target.viewCountRoot = (ViewCountView) finder.findRequiredView(source, R.id.view_count_root, text.codec.StringDecoder.decode(""));
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.time = null;
        target.tagContainer = null;
        target.divider = null;
        target.viewCountRoot = null;
    }
}
