/*
 * Binds an AboutActivity's view fields: inject finds five views by resource id in source through
 * the finder, and reset sets the same five fields back to null.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    // Required lookups fail on a missing id instead of leaving the field null.
    target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mVersionInfo = (TextView) finder.findRequiredView(source, R.id.version_info, StringDecoder.decode(""));
    target.mIntroduction = finder.findRequiredView(source, R.id.introduction, StringDecoder.decode(""));
    target.mHomeWebsite = finder.findRequiredView(source, R.id.website, StringDecoder.decode(""));
    target.mLaw = finder.findRequiredView(source, R.id.law, StringDecoder.decode(""));
  }

  public static void reset(AboutActivity target) {
    // Clearing lets the activity drop its view references once they are no longer used.
    target.mToolbar = null;
    target.mVersionInfo = null;
    target.mIntroduction = null;
    target.mHomeWebsite = null;
    target.mLaw = null;
  }
}
