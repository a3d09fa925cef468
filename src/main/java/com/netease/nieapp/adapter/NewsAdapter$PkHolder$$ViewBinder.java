/*
 * Sets a PK row holder's thumbnail image from its row view and nulls it on unbind, on top of the
 * base binder for the fields all news rows share.
 */
package com.netease.nieapp.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class NewsAdapter$PkHolder$$ViewBinder<T extends NewsAdapter.PkHolder> extends NewsAdapter$BaseHolder$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // Same thumb id and type as the graphic row.
        target.thumbView = (ImageView) finder.findRequiredView(source, R.id.thumb, text.codec.StringDecoder.decode(""));
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.thumbView = null;
    }
}
