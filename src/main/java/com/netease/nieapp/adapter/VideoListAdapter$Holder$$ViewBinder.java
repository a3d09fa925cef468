/*
 * Binds a video row holder: the thumbnail, duration, name, play count and time views each go into
 * the matching field by id. Every view is required, so a missing one throws. unbind sets all five
 * fields back to null.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class VideoListAdapter$Holder$$ViewBinder<T extends VideoListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
        view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
        target.duration = finder.castView(view, R.id.duration, "field 'duration'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.play_times, "field 'playTimes'");
        target.playTimes = finder.castView(view, R.id.play_times, "field 'playTimes'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
    }

    @Override public void unbind(T target) {
        target.thumb = null;
        target.duration = null;
        target.name = null;
        target.playTimes = null;
        target.time = null;
    }
}
