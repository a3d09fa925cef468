/*
 * Wires a RoleDetailActivity's header, grid, toolbar and loading views to its fields by resource
 * id, and routes grid item clicks to the activity's onRoleHeroClick with the clicked position.
 * Every lookup is required, so bind must run after the activity's layout is set. unbind clears the
 * same eight fields so the activity no longer holds the views.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.view.LoadingView;

public class RoleDetailActivity$$ViewBinder<T extends RoleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.level, "field 'mLevel'");
    target.mLevel = finder.castView(view, R.id.level, "field 'mLevel'");
    view = finder.findRequiredView(source, R.id.server, "field 'mServer'");
    target.mServer = finder.castView(view, R.id.server, "field 'mServer'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    // The grid is looked up once and used both for the field and as the AdapterView that gets the
    // click listener, so the message names both uses.
    view = finder.findRequiredView(source, R.id.grid, "field 'mGrid' and method 'onRoleHeroClick'");
    target.mGrid = finder.castView(view, R.id.grid, "field 'mGrid'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Only the position is passed on. The parent, clicked view and row id are dropped, and the
        // activity reads the item back from the grid's adapter.
        target.onRoleHeroClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
  }

  /**
   * Nulls exactly the fields set in bind. The item-click listener stays attached to the grid view
   * itself.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mIcon = null;
    target.mLevel = null;
    target.mServer = null;
    target.mName = null;
    target.mGrid = null;
    target.mToolbar = null;
    target.mLoading = null;
  }
}
