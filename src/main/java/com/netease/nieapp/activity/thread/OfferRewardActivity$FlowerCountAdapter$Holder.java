/*
 * View holder for one flower-count row. ButterKnife binds its flowerCount text view from the
 * inflated item layout, and the adapter stores the holder as the row view's tag so the row can be
 * reused.
 */
package com.netease.nieapp.activity.thread;

import android.widget.TextView;

import butterknife.Bind;

import com.netease.nieapp.R;

public class OfferRewardActivity$FlowerCountAdapter$Holder {
  @Bind(R.id.flower_count)
  TextView flowerCount;
  
  final OfferRewardActivity$FlowerCountAdapter adapter;
  
  public OfferRewardActivity$FlowerCountAdapter$Holder(OfferRewardActivity$FlowerCountAdapter adapter) {
    this.adapter = adapter;
  }
}
