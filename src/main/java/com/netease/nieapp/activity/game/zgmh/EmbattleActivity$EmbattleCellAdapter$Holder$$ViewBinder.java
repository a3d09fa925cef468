/*
 * Fills one grid cell's Holder with its four views when the Holder constructor calls
 * ButterKnife.bind. mHero stays a plain View that is only shown or hidden, while the icon, name
 * and title are cast to their field types; unbind nulls all four.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmbattleActivity$EmbattleCellAdapter$Holder$$ViewBinder<T extends com.netease.nieapp.activity.game.zgmh.EmbattleActivity.EmbattleCellAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // No cast is needed here because the field is declared as View.
    target.mHero = (View)finder.findRequiredView(source, R.id.hero, "field 'mHero'");
    target.mIcon = finder.castView((View)finder.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
    target.mName = finder.castView((View)finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
    target.mPositionTitle = finder.castView((View)finder.findRequiredView(source, R.id.position_title, "field 'mPositionTitle'"), R.id.position_title, "field 'mPositionTitle'");
  }
  
  public void unbind(T target) {
    target.mHero = null;
    target.mIcon = null;
    target.mName = null;
    target.mPositionTitle = null;
  }
}
