/*
 * Fills the tab strip field mTabs and the ViewPager field mPages from the types layout. A missing
 * or wrongly typed view makes binding fail. unbind nulls both fields so the fragment no longer
 * holds the views after its view is destroyed.
 */
package com.netease.nieapp.fragment.game.zgmh.skilldb;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;

public class SkillTypesDatabaseFragment$$ViewBinder<T extends SkillTypesDatabaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = (NiePagerSlidingTabStrip) finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.skill_pages, "field 'mPages'");
    target.mPages = (ViewPager) finder.castView(view, R.id.skill_pages, "field 'mPages'");
  }

  @Override public void unbind(T target) {
    target.mTabs = null;
    target.mPages = null;
  }
}
