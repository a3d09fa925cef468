/*
 * Binds five views of the activity to its fields and releases them again. inject finds each view
 * in source by resource id through the finder and casts it to the field's declared type; reset
 * nulls those same five fields, so it pairs with an earlier inject.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.ToolbarView;

// Generated code from Butter Knife. Do not modify!
public class EmbattleSendLineupActivity$$ViewInjector {
  /**
   * Each lookup is a required one, so a layout lacking any of these ids stops binding at that
   * point, and fields assigned before it stay set while later ones stay unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.game.zgmh.EmbattleSendLineupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mToolbar = (ToolbarView) view;
    view = finder.findRequiredView(source, R.id.embattle, StringDecoder.decode(""));
    target.mEmbattle = (GridView) view;
    view = finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
    // Both name and desc are cast to LimitedEditText, so the layout must use that class for both
    // ids or the cast throws ClassCastException.
    target.mName = (LimitedEditText) view;
    view = finder.findRequiredView(source, R.id.desc, StringDecoder.decode(""));
    target.mDesc = (LimitedEditText) view;
    view = finder.findRequiredView(source, R.id.send_btn, StringDecoder.decode(""));
    target.mSendBtn = (TextView) view;
  }

  /**
   * Clears exactly the fields inject assigned, dropping the activity's references to the views.
   */
  public static void reset(com.netease.nieapp.activity.game.zgmh.EmbattleSendLineupActivity target) {
    target.mToolbar = null;
    target.mEmbattle = null;
    target.mName = null;
    target.mDesc = null;
    target.mSendBtn = null;
  }
}
