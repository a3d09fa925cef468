/*
 * Sets an album row holder's grid view from its row view and clears it on unbind, after the base
 * binder has handled the fields all news rows share.
 */
package com.netease.nieapp.adapter;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ExpandedGridView;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class NewsAdapter$AlbumHolder$$ViewBinder<T extends NewsAdapter.AlbumHolder> extends NewsAdapter$BaseHolder$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // The cast fails unless the view under the grid id is an ExpandedGridView.
        target.gridView = (ExpandedGridView) finder.findRequiredView(source, R.id.grid, text.codec.StringDecoder.decode(""));
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.gridView = null;
    }
}
