/*
 * Binds the fragment's entries container view, looked up from the source through the finder, in
 * inject; reset sets that field back to null.
 */
package com.netease.nieapp.fragment;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.UserFragment target, Object source) {
    // The found view is cast to LinearLayout, so a view of another type under this id fails here.
    target.mEntriesContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.entries_container, text.codec.StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.fragment.UserFragment target) {
    target.mEntriesContainer = null;
  }
}
