/*
 * Binds a VideoListAdapter.Holder's thumbnail, duration, name, play count and time views from the
 * source through required lookups. reset clears the same five fields so the holder drops its view
 * references.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class VideoListAdapter$Holder$$ViewInjector {
  public static void inject(Finder finder, final VideoListAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, StringDecoder.decode(""));
    target.thumb = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.duration, StringDecoder.decode(""));
    target.duration = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
    target.name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.play_times, StringDecoder.decode(""));
    // The play count view is cast to ViewCountView, so the element with this id must be of that
    // type or the cast fails.
    target.playTimes = (com.netease.nieapp.view.ViewCountView) view;
    view = finder.findRequiredView(source, R.id.time, StringDecoder.decode(""));
    target.time = (android.widget.TextView) view;
  }

  public static void reset(VideoListAdapter.Holder target) {
    target.thumb = null;
    target.duration = null;
    target.name = null;
    target.playTimes = null;
    target.time = null;
  }
}
