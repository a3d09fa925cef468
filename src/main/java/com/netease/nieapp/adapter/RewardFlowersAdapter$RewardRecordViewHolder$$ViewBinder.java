/*
 * Binds the detail and time text views of a reward record row into the holder's fields by id; both
 * are required, so a missing view throws. unbind sets both fields back to null.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class RewardFlowersAdapter$RewardRecordViewHolder$$ViewBinder<T extends RewardFlowersAdapter.RewardRecordViewHolder>
    implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detail, "field 'mDetail'");
        target.mDetail = finder.castView(view, R.id.detail, "field 'mDetail'");
        view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    }

    @Override public void unbind(T target) {
        target.mDetail = null;
        target.mTime = null;
    }
}
