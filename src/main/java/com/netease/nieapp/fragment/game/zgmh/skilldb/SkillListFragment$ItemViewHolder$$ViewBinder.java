/*
 * Looks up the five views of one skill list row (icon, icon mask, name, attribute container and
 * description container), casts each to its field type and stores it on the ItemViewHolder. The
 * bind order only affects which missing view ButterKnife reports first. unbind nulls every field
 * so a recycled holder releases its views.
 */
package com.netease.nieapp.fragment.game.zgmh.skilldb;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillListFragment$ItemViewHolder$$ViewBinder<T extends SkillListFragment.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.icon_mask, "field 'iconMask'");
    target.iconMask = (ImageView) finder.castView(view, R.id.icon_mask, "field 'iconMask'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.basic_attrs, "field 'basicAttrs'");
    target.basicAttrs = (LinearLayout) finder.castView(view, R.id.basic_attrs, "field 'basicAttrs'");
    view = finder.findRequiredView(source, R.id.skill_descs, "field 'skillDescs'");
    target.skillDescs = (LinearLayout) finder.castView(view, R.id.skill_descs, "field 'skillDescs'");
  }

  /**
   * Each field set in bind is cleared here, so a field added to bind also needs a matching line.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.iconMask = null;
    target.name = null;
    target.basicAttrs = null;
    target.skillDescs = null;
  }
}
