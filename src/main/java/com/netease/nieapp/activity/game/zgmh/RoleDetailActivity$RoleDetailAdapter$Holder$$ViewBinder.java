/*
 * Fills a grid row holder's icon, name and level fields from the views under the given source,
 * found by resource id, and fails through the finder if one is missing. unbind nulls the same
 * three fields. The Holder constructor reaches this through ButterKnife.bind for each newly
 * inflated row.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioSelectorImageView;

public class RoleDetailActivity$RoleDetailAdapter$Holder$$ViewBinder<T extends RoleDetailActivity.RoleDetailAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.level, "field 'level'");
    target.level = finder.castView(view, R.id.level, "field 'level'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.level = null;
  }
}
