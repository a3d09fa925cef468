/*
 * Fills the list row holder's name, icon and checkbox fields from a row view, and clears them in
 * unbind. ChangeFavorGameActivity.ItemViewHolder triggers this binding in its constructor through
 * ButterKnife.bind, once for each inflated row.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChangeFavorGameActivity$ItemViewHolder$$ViewBinder<T extends ChangeFavorGameActivity.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_name, "field 'gameName'");
    target.gameName = finder.castView(view, R.id.game_name, "field 'gameName'");
    view = finder.findRequiredView(source, R.id.game_icon, "field 'gameIcon'");
    target.gameIcon = finder.castView(view, R.id.game_icon, "field 'gameIcon'");
    view = finder.findRequiredView(source, R.id.selected_tip, "field 'selectedTip'");
    target.selectedTip = finder.castView(view, R.id.selected_tip, "field 'selectedTip'");
  }

  @Override public void unbind(T target) {
    target.gameName = null;
    target.gameIcon = null;
    target.selectedTip = null;
  }
}
