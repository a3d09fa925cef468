/*
 * Wires a RolesAdapter.Holder to its row views: the game name TextView, the MultiRoleLayout and a
 * four-element roleViews array. reset sets all three fields back to null.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class RolesAdapter$Holder$$ViewInjector {
  public static void inject(Finder finder, final RolesAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_name, StringDecoder.decode(""));
    target.gameName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.role_layout, StringDecoder.decode(""));
    target.roleLayout = (com.netease.nieapp.view.userhomepage.MultiRoleLayout) view;
    // The array order is name, level, server, onboard, so code that indexes roleViews depends on
    // this order. Each lookup is required, and each result is cast to TextView.
    target.roleViews = Finder.arrayOf((android.widget.TextView) finder.findRequiredView(source, R.id.role_name, StringDecoder.decode("")), (android.widget.TextView) finder.findRequiredView(source, R.id.role_level, StringDecoder.decode("")), (android.widget.TextView) finder.findRequiredView(source, R.id.role_server, StringDecoder.decode("")), (android.widget.TextView) finder.findRequiredView(source, R.id.role_onboard, StringDecoder.decode("")));
  }

  public static void reset(RolesAdapter.Holder target) {
    target.gameName = null;
    target.roleLayout = null;
    target.roleViews = null;
  }
}
