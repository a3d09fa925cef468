/*
 * Finds the flower_count text view in an inflated grid cell and stores it in Holder.flowerCount,
 * so getView can reuse the holder through the view's tag. Unbinding sets the field back to null.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class OfferRewardActivity$FlowerCountAdapter$Holder$$ViewBinder<T extends OfferRewardActivity.FlowerCountAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flower_count, "field 'flowerCount'");
    target.flowerCount = finder.castView(view, R.id.flower_count, "field 'flowerCount'");
  }

  @Override public void unbind(T target) {
    target.flowerCount = null;
  }
}
