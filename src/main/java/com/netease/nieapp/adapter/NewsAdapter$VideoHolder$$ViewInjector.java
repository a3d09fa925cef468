package com.netease.nieapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class NewsAdapter$VideoHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NewsAdapter.VideoHolder target, Object source) {
        NewsAdapter$BaseHolder$$ViewInjector.inject(finder, target, source);

        target.duration = (TextView) finder.findRequiredView(source, R.id.duration, text.codec.StringDecoder.decode(""));
        target.thumb = (ImageView) finder.findRequiredView(source, R.id.thumb, text.codec.StringDecoder.decode(""));
    }

    public static void reset(NewsAdapter.VideoHolder target) {
        NewsAdapter$BaseHolder$$ViewInjector.reset(target);

        target.duration = null;
        target.thumb = null;
    }
}
