/*
 * Fills a grid row holder with its icon image view and its name text view, found by id in the row
 * view and cast to their types; unbind clears both fields so the holder stops referencing the
 * views.
 */
package com.netease.nieapp.fragment.game.zgmh.herodb;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioSelectorImageView;

public class HeroDatabaseGridFragment$HeroDatabaseListAdapter$Holder$$ViewBinder<T extends HeroDatabaseGridFragment.HeroDatabaseListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (RatioSelectorImageView) finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
  }
}
