/*
 * Binds the list and loading views found in a view source into a DiscoveryFragment's fields
 * through ButterKnife's finder. inject must run before the fragment uses either field, and reset
 * nulls both so the fragment holds no view references afterwards.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

import text.codec.StringDecoder;

public class DiscoveryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DiscoveryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mList = (ListView) view;
    view = finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    target.mLoadingView = (LoadingView) view;
  }

  public static void reset(DiscoveryFragment target) {
    target.mList = null;
    target.mLoadingView = null;
  }
}
