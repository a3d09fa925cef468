/*
 * Binds the label, the grid container and the visit-more view of a DiscoveryVideoView by id, and
 * reset nulls those three fields again.
 */
package com.netease.nieapp.view.discovery;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class DiscoveryVideoView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiscoveryVideoView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_view, StringDecoder.decode(""));
    target.mLabelView = (DiscoveryLabelView) view;
    view = finder.findRequiredView(source, R.id.grid, StringDecoder.decode(""));
    target.mViewContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.visit_more, StringDecoder.decode(""));
    // No cast here, so any View class under visit_more is accepted.
    target.mVisitMore = view;
  }

  public static void reset(DiscoveryVideoView target) {
    target.mLabelView = null;
    target.mViewContainer = null;
    target.mVisitMore = null;
  }
}
