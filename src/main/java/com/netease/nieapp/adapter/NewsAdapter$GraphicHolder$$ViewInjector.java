package com.netease.nieapp.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class NewsAdapter$GraphicHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NewsAdapter.GraphicHolder target, Object source) {
        NewsAdapter$BaseHolder$$ViewInjector.inject(finder, target, source);

        target.thumbView = (ImageView) finder.findRequiredView(source, R.id.thumb, text.codec.StringDecoder.decode(""));
    }

    public static void reset(NewsAdapter.GraphicHolder target) {
        NewsAdapter$BaseHolder$$ViewInjector.reset(target);

        target.thumbView = null;
    }
}
