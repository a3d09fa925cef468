/*
 * Binds the user header's seven views into fields of a UserHeaderFragment and clears them again.
 * inject looks up each resource id in source through the finder and casts it to the field's type.
 * reset nulls the same fields, so call inject once the view exists and reset when it is torn down.
 */
package com.netease.nieapp.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class UserHeaderFragment$$ViewInjector {
  /**
   * Every lookup is required: the finder throws if an id is absent from source, and a view of
   * another class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final UserHeaderFragment target, Object source) {
    target.mBackground = (ImageView) finder.findRequiredView(source, R.id.background, text.codec.StringDecoder.decode(""));
    target.mIconDecorator = (ImageView) finder.findRequiredView(source, R.id.icon_decorator, text.codec.StringDecoder.decode(""));
    target.mUserIcon = (HeadIconImageView) finder.findRequiredView(source, R.id.user_icon, text.codec.StringDecoder.decode(""));
    target.mUsernameWrapper = finder.findRequiredView(source, R.id.username_wrapper, text.codec.StringDecoder.decode(""));
    target.mUsername = (TextView) finder.findRequiredView(source, R.id.username, text.codec.StringDecoder.decode(""));
    target.mDesc = (TextView) finder.findRequiredView(source, R.id.desc, text.codec.StringDecoder.decode(""));
    target.mLogin = (Button) finder.findRequiredView(source, R.id.login, text.codec.StringDecoder.decode(""));
  }

  /**
   * Nulls exactly the seven fields inject sets, so the fragment keeps no view references
   * afterwards.
   */
  public static void reset(UserHeaderFragment target) {
    target.mBackground = null;
    target.mIconDecorator = null;
    target.mUserIcon = null;
    target.mUsernameWrapper = null;
    target.mUsername = null;
    target.mDesc = null;
    target.mLogin = null;
  }
}
