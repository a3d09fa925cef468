/*
 * Binds the user home page activity's views. inject looks up each required view by resource id in
 * the source, stores it in the activity's fields and wires the back view's click to onBackClick.
 * reset nulls those same fields. inject must run before the fields are read.
 */
package com.netease.nieapp.activity.userhomepage;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.userhomepage.TimelineListView;
import com.netease.nieapp.view.userhomepage.UserHomePageHeaderView;

public class UserHomePageActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final UserHomePageActivity activity, Object source)
  {
    activity.mLoadingView = ((LoadingView)finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode("")));
    activity.mList = ((TimelineListView)finder.findRequiredView(source, R.id.list, StringDecoder.decode("")));
    activity.mHeaderView = ((UserHomePageHeaderView)finder.findRequiredView(source, R.id.headerview, StringDecoder.decode("")));
    // mBack is stored as a plain View without a cast, as is mMessage below, so any view type under
    // these ids is accepted.
    activity.mBack = finder.findRequiredView(source, R.id.back, StringDecoder.decode(""));
    // The debouncing listener drops repeated clicks in quick succession, so a double tap calls
    // onBackClick only once.
    activity.mBack.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        activity.onBackClick();
      }
    });
    activity.mMessage = finder.findRequiredView(source, R.id.message, StringDecoder.decode(""));
  }
  
  public static void reset(UserHomePageActivity activity)
  {
    activity.mLoadingView = null;
    activity.mList = null;
    activity.mHeaderView = null;
    activity.mBack = null;
    activity.mMessage = null;
  }
}
