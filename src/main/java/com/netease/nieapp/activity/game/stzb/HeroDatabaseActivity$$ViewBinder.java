/*
 * Connects the hero database screen to its inflated layout. bind looks up eight views by resource
 * ID and stores them in the target's fields, then attaches click listeners to four more views that
 * call the target's filter handlers. unbind clears those eight fields again. bind must run before
 * the target uses any of the fields, and after unbind they are null.
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class HeroDatabaseActivity$$ViewBinder<T extends HeroDatabaseActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // Each lookup passes a description that ButterKnife puts into its error when a required view
    // is absent, so a layout missing any of these IDs fails at bind time instead of later through
    // a null field; castView adds the type check.
    target.mToolbar = ((ToolbarView)finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'"));
    target.mLoadingView = ((LoadingView)finder.castView((View)finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'"), R.id.loading, "field 'mLoadingView'"));
    target.mGrid = ((GridView)finder.castView((View)finder.findRequiredView(source, R.id.grid, "field 'mGrid'"), R.id.grid, "field 'mGrid'"));
    target.mStarText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.star_text, "field 'mStarText'"), R.id.star_text, "field 'mStarText'"));
    target.mCountryText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.country_text, "field 'mCountryText'"), R.id.country_text, "field 'mCountryText'"));
    target.mSoldierTypeText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.soldier_type_text, "field 'mSoldierTypeText'"), R.id.soldier_type_text, "field 'mSoldierTypeText'"));
    target.mCostText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.cost_text, "field 'mCostText'"), R.id.cost_text, "field 'mCostText'"));
    target.mEmptyView = ((LoadingView)finder.castView((View)finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'"), R.id.empty, "field 'mEmptyView'"));
    ((View)finder.findRequiredView(source, R.id.star, "method 'onStarClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // The listener keeps a reference to target and stays on its view; unbind does not remove
        // it.
        target.onStarClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.country, "method 'onCountryClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onCountryClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.soldier_type, "method 'onArmsClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onArmsClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.cost_text_view, "method 'onCostClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // The cost handler hangs on cost_text_view, while the label bound above uses cost_text, so
        // the two IDs belong to separate views.
        target.onCostClick(view);
      }
    });
  }

  @Override
  public void unbind(T target)
  {
    // Only the eight view fields are reset here; the click listeners set in bind remain on their
    // views.
    target.mToolbar = null;
    target.mLoadingView = null;
    target.mGrid = null;
    target.mStarText = null;
    target.mCountryText = null;
    target.mSoldierTypeText = null;
    target.mCostText = null;
    target.mEmptyView = null;
  }
}
