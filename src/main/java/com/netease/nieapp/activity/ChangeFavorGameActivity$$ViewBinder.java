/*
 * Connects the activity's view fields to the views in its layout. bind looks up each required view
 * by id in the source and stores it in the target's field. The quoted field name is the
 * description the Finder uses if the view is missing or has the wrong type. unbind clears the same
 * seven fields, so the activity does not keep references to the views after it is released.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.SectionListView;
import com.netease.nieapp.view.ToolbarView;

public class ChangeFavorGameActivity$$ViewBinder<T extends ChangeFavorGameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.section_list_view, "field 'mSectionListView'");
    target.mSectionListView = finder.castView(view, R.id.section_list_view, "field 'mSectionListView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.bottom_scroll_view, "field 'mBottomScrollView'");
    target.mBottomScrollView = finder.castView(view, R.id.bottom_scroll_view, "field 'mBottomScrollView'");
    // The mask field is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.mask, "field 'mMaskView'");
    target.mMaskView = view;
    view = finder.findRequiredView(source, R.id.selected_game_container, "field 'mSelectedGameContainer'");
    target.mSelectedGameContainer = finder.castView(view, R.id.selected_game_container, "field 'mSelectedGameContainer'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
  }

  /**
   * This must clear exactly the fields that bind set; a field added to bind without a matching
   * line here stays referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSectionListView = null;
    target.mLoadingView = null;
    target.mBottomScrollView = null;
    target.mMaskView = null;
    target.mSelectedGameContainer = null;
    target.mOkBtn = null;
  }
}
