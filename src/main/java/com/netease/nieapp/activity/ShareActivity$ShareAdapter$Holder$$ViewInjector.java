/*
 * Binds the icon and title views of one ShareAdapter.Holder from source through ButterKnife,
 * failing if either id is missing; reset clears both fields.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShareActivity$ShareAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.netease.nieapp.activity.ShareActivity.ShareAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, StringDecoder.decode(""));
    target.title = (TextView) view;
  }

  /**
   * Drops the holder's two view references; the views themselves are not changed.
   */
  public static void reset(com.netease.nieapp.activity.ShareActivity.ShareAdapter.Holder target) {
    target.icon = null;
    target.title = null;
  }
}
