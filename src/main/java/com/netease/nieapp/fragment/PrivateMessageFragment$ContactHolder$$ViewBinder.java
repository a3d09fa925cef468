/*
 * Binds a ContactHolder's row views. bind finds each required view by id in the row view passed as
 * source, casts it to the matching field's type and assigns it; unbind sets the same seven fields
 * back to null. ContactHolder's constructor reaches this through ButterKnife.bind.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class PrivateMessageFragment$ContactHolder$$ViewBinder<T extends com.netease.nieapp.fragment.PrivateMessageFragment.ContactHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when an id is absent from the row
     * layout, so the layout must contain all seven ids.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.unread, "field 'unread'");
        target.unread = finder.castView(view, R.id.unread, "field 'unread'");
        view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.status, "field 'status'");
        target.status = finder.castView(view, R.id.status, "field 'status'");
        view = finder.findRequiredView(source, R.id.recent_word, "field 'recentWord'");
        target.recentWord = finder.castView(view, R.id.recent_word, "field 'recentWord'");
        // The divider field is a plain View, so it is assigned without a cast.
        view = finder.findRequiredView(source, R.id.part_divider, "field 'partDivider'");
        target.partDivider = view;
    }

    @Override public void unbind(T target) {
        target.avatar = null;
        target.unread = null;
        target.nickname = null;
        target.time = null;
        target.status = null;
        target.recentWord = null;
        target.partDivider = null;
    }
}
