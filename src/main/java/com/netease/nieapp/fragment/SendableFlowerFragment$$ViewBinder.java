/*
 * Copies views from an inflated layout into the fragment's bound fields, and clears them again.
 * bind looks up each id in source, casts the view to the field's declared type and stores it;
 * unbind sets the same five fields back to null so the fragment no longer holds the views.
 */
package com.netease.nieapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class SendableFlowerFragment$$ViewBinder<T extends SendableFlowerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted description only appears in the error raised when the id is missing or the view
    // has the wrong type.
    target.mFlowerCount = finder.castView((View) finder.findRequiredView(source, R.id.flower_count, "field 'mFlowerCount'"), R.id.flower_count, "field 'mFlowerCount'");
    target.mLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    target.mPurchaseFlowerButton = finder.castView((View) finder.findRequiredView(source, R.id.purchase_flower_button, "field 'mPurchaseFlowerButton'"), R.id.purchase_flower_button, "field 'mPurchaseFlowerButton'");
    // No cast is needed because this field is declared as plain View.
    target.mPurchaseButtonShadow = finder.findRequiredView(source, R.id.purchase_button_shadow, "field 'mPurchaseButtonShadow'");
  }

  /**
   * Must clear every field that bind assigns; a field left out here would keep pointing at the old
   * view.
   */
  @Override public void unbind(T target) {
    target.mFlowerCount = null;
    target.mLoadingView = null;
    target.mRecyclerView = null;
    target.mPurchaseFlowerButton = null;
    target.mPurchaseButtonShadow = null;
  }
}
