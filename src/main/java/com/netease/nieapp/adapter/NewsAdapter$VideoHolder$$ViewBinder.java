/*
 * Sets a video row holder's duration text and thumbnail image from its row view and nulls both on
 * unbind, after the base binder handles the shared news-row fields.
 */
package com.netease.nieapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class NewsAdapter$VideoHolder$$ViewBinder<T extends NewsAdapter.VideoHolder> extends NewsAdapter$BaseHolder$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // Both lookups are required, so a video layout missing either view fails at bind time.
        target.duration = (TextView) finder.findRequiredView(source, R.id.duration, text.codec.StringDecoder.decode(""));
        target.thumb = (ImageView) finder.findRequiredView(source, R.id.thumb, text.codec.StringDecoder.decode(""));
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.duration = null;
        target.thumb = null;
    }
}
