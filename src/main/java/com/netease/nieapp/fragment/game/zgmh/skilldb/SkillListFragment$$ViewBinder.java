/*
 * Binds the fragment's list: it finds the required view with id list in the given layout, casts it
 * to ListView and stores it in mList. unbind sets the field back to null.
 */
package com.netease.nieapp.fragment.game.zgmh.skilldb;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillListFragment$$ViewBinder<T extends SkillListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (ListView) finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
