/*
 * Fills the attribute holder's attr and value text views from one inflated attribute cell. A
 * missing or wrongly typed view makes ButterKnife binding fail instead of leaving a field null.
 * unbind clears both fields so the holder stops referencing the views.
 */
package com.netease.nieapp.fragment.game.zgmh.skilldb;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillListFragment$AttrViewHolder$$ViewBinder<T extends SkillListFragment.AttrViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.attr, "field 'attr'");
    target.attr = (TextView) finder.castView(view, R.id.attr, "field 'attr'");
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = (TextView) finder.castView(view, R.id.value, "field 'value'");
  }

  @Override public void unbind(T target) {
    target.attr = null;
    target.value = null;
  }
}
