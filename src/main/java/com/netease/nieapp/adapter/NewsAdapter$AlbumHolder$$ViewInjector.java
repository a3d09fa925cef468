package com.netease.nieapp.adapter;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ExpandedGridView;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class NewsAdapter$AlbumHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NewsAdapter.AlbumHolder target, Object source) {
        NewsAdapter$BaseHolder$$ViewInjector.inject(finder, target, source);

        target.gridView = (ExpandedGridView) finder.findRequiredView(source, R.id.grid, text.codec.StringDecoder.decode(""));
    }

    public static void reset(NewsAdapter.AlbumHolder target) {
        NewsAdapter$BaseHolder$$ViewInjector.reset(target);

        target.gridView = null;
    }
}
