/*
 * Binds four views of a ChatActivity to its fields and clears them again. inject finds each view
 * by resource id in source and casts it to the field's type; reset nulls the same fields, so both
 * must change together.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChatActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.ChatActivity target, Object source) {
    // A missing id makes findRequiredView throw, and a view of another type fails the cast.
    target.mToolbar = (com.netease.nieapp.view.ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mListView = (com.netease.nieapp.view.chat.ChatListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mSend = (android.widget.TextView) finder.findRequiredView(source, R.id.send, StringDecoder.decode(""));
    target.mEdit = (com.netease.nieapp.view.chat.ChatEditText) finder.findRequiredView(source, R.id.edit, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.activity.ChatActivity target) {
    target.mToolbar = null;
    target.mListView = null;
    target.mSend = null;
    target.mEdit = null;
  }
}
