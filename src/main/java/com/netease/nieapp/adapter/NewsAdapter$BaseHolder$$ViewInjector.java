package com.netease.nieapp.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ViewCountView;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class NewsAdapter$BaseHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NewsAdapter.BaseHolder target, Object source) {

        target.title = (TextView) finder.findRequiredView(source, R.id.title, a.auu.a_2.c(""));
        target.time = (TextView) finder.findRequiredView(source, R.id.time, a.auu.a_2.c(""));
        target.tagContainer = (LinearLayout) finder.findRequiredView(source, R.id.tag_container, a.auu.a_2.c(""));
        target.divider = finder.findRequiredView(source, R.id.divider, a.auu.a_2.c(""));
        target.viewCountRoot = (ViewCountView) finder.findRequiredView(source, R.id.view_count_root, a.auu.a_2.c(""));
    }

    public static void reset(NewsAdapter.BaseHolder target) {
        target.title = null;
        target.time = null;
        target.tagContainer = null;
        target.divider = null;
        target.viewCountRoot = null;
    }
}
