/*
 * Binds PkNewsCommentView's views: inject first runs CommentView's injector on the same target and
 * source, then looks up the required pk_flip_region view into mPkFlipRegion, and reset clears the
 * parent's bindings before that field.
 */
package com.netease.nieapp.view.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class PkNewsCommentView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PkNewsCommentView target, Object source) {
    CommentView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.pk_flip_region, text.codec.StringDecoder.decode(""));
    target.mPkFlipRegion = view;
  }

  public static void reset(PkNewsCommentView target) {
    CommentView$$ViewInjector.reset(target);
    target.mPkFlipRegion = null;
  }
}
