/*
 * Fills the description holder's desc field with the skill_desc text view of one description row,
 * and clears it on unbind. SkillListFragment.DescViewHolder's constructor reaches this through
 * ButterKnife.bind.
 */
package com.netease.nieapp.fragment.game.zgmh.skilldb;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillListFragment$DescViewHolder$$ViewBinder<T extends SkillListFragment.DescViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.skill_desc, "field 'desc'");
    target.desc = (TextView) finder.castView(view, R.id.skill_desc, "field 'desc'");
  }

  @Override public void unbind(T target) {
    target.desc = null;
  }
}
