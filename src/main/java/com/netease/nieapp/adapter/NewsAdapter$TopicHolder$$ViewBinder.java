/*
 * Sets a topic row holder's thumb from its row view and clears it on unbind, after the base binder
 * has handled the shared news-row fields.
 */
package com.netease.nieapp.adapter;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioSelectorImageView;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class NewsAdapter$TopicHolder$$ViewBinder<T extends NewsAdapter.TopicHolder> extends NewsAdapter$BaseHolder$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // Here the thumb id must hold a RatioSelectorImageView, unlike the graphic and PK rows,
        // whose binders cast it to ImageView.
        target.thumb = (RatioSelectorImageView) finder.findRequiredView(source, R.id.thumb, text.codec.StringDecoder.decode(""));
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.thumb = null;
    }
}
