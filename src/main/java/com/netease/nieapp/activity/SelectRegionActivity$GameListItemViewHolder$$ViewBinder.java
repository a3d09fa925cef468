/*
 * Fills a game row holder's icon, name, desc and option fields with views found by id in the
 * source, and nulls them in unbind. findRequiredView fails when any of these ids is missing.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SelectRegionActivity$GameListItemViewHolder$$ViewBinder<T extends SelectRegionActivity.GameListItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.option, "field 'option'");
    // option is declared as a plain View, so it needs no cast.
    target.option = view;
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.desc = null;
    target.option = null;
  }
}
