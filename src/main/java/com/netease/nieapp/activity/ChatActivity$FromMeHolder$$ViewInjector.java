/*
 * Binds the views of a chat row for the current user's own messages. The shared time, message and
 * avatar fields are bound first through the BaseHolder injector, then the status tip area, failed
 * icon and sending indicator; reset clears them in the same order.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChatActivity$FromMeHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.ChatActivity.FromMeHolder target, Object source) {
    ChatActivity$BaseHolder$$ViewInjector.inject(finder, target, source);
    // tipArea is kept as a plain View, so no cast is applied.
    target.tipArea = finder.findRequiredView(source, R.id.status_tip_area, StringDecoder.decode(""));
    target.failed = (android.widget.ImageView) finder.findRequiredView(source, R.id.failed, StringDecoder.decode(""));
    target.sending = (com.netease.nieapp.view.chat.SendingTipView) finder.findRequiredView(source, R.id.sending, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.activity.ChatActivity.FromMeHolder target) {
    ChatActivity$BaseHolder$$ViewInjector.reset(target);
    target.tipArea = null;
    target.failed = null;
    target.sending = null;
  }
}
