/*
 * Binds the time, message and avatar views shared by chat row holders. The FromMeHolder injector
 * calls both methods first, so any field added here is also bound and cleared there.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChatActivity$BaseHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.ChatActivity.BaseHolder target, Object source) {
    target.time = (android.widget.TextView) finder.findRequiredView(source, R.id.time, StringDecoder.decode(""));
    target.msg = (android.widget.TextView) finder.findRequiredView(source, R.id.chat_message, StringDecoder.decode(""));
    // The avatar view in the row layout must be a HeadIconImageView, or this cast fails at bind
    // time.
    target.avatar = (com.netease.nieapp.view.HeadIconImageView) finder.findRequiredView(source, R.id.avatar, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.activity.ChatActivity.BaseHolder target) {
    target.time = null;
    target.msg = null;
    target.avatar = null;
  }
}
