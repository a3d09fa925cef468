package com.netease.nieapp.adapter;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioSelectorImageView;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class NewsAdapter$TopicHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NewsAdapter.TopicHolder target, Object source) {
        NewsAdapter$BaseHolder$$ViewInjector.inject(finder, target, source);

        target.thumb = (RatioSelectorImageView) finder.findRequiredView(source, R.id.thumb, text.codec.StringDecoder.decode(""));
    }

    public static void reset(NewsAdapter.TopicHolder target) {
        NewsAdapter$BaseHolder$$ViewInjector.reset(target);

        target.thumb = null;
    }
}
