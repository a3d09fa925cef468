/*
 * Fills a request row's five view fields from the row view passed as source, and clears them on
 * unbind. Each lookup goes through findRequiredView, so a row layout missing any of the avatar,
 * nickname, greeting, accept button or added label ids fails at bind time. castView then converts
 * the found view to the declared field type.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class FriendRequestsActivity$RecordViewHolder$$ViewBinder<T extends FriendRequestsActivity$RecordViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.greeting, "field 'greeting'");
        target.greeting = finder.castView(view, R.id.greeting, "field 'greeting'");
        view = finder.findRequiredView(source, R.id.accept_btn, "field 'acceptBtn'");
        target.acceptBtn = finder.castView(view, R.id.accept_btn, "field 'acceptBtn'");
        view = finder.findRequiredView(source, R.id.added_label, "field 'addedLabel'");
        target.addedLabel = finder.castView(view, R.id.added_label, "field 'addedLabel'");
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.nickname = null;
        target.greeting = null;
        target.acceptBtn = null;
        target.addedLabel = null;
    }
}
