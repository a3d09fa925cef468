/*
 * Binds the image, name, sn and copy views found in a source into a MyGiftsActivity.Holder, and
 * reset clears the four references.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class MyGiftsActivity$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.MyGiftsActivity.Holder target, Object source) {
    View view;
    // Each cast below throws ClassCastException if the layout puts a different view type under
    // that id.
    view = finder.findRequiredView(source, R.id.image, StringDecoder.decode(""));
    target.mImage = (ImageView)view;
    view = finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
    target.mName = (TextView)view;
    view = finder.findRequiredView(source, R.id.sn, StringDecoder.decode(""));
    target.mSn = (TextView)view;
    // The copy view must be a Button in the layout, or inject fails here.
    view = finder.findRequiredView(source, R.id.copy, StringDecoder.decode(""));
    target.mCopy = (Button)view;
  }

  /**
   * After reset, the holder keeps no view references until inject runs again.
   */
  public static void reset(com.netease.nieapp.activity.MyGiftsActivity.Holder target) {
    target.mImage = null;
    target.mName = null;
    target.mSn = null;
    target.mCopy = null;
  }
}
