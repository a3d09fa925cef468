/*
 * Handles the flower-board response for OfferRewardActivity. A failure message goes to the loading
 * view. On success the board's available flowers go to updateAvailableFlowers before the loading
 * view's state is set to 0.
 */
package com.netease.nieapp.activity.thread;

import com.netease.nieapp.model.flowerboard.FlowerBoard2;
import com.netease.nieapp.network.ModelCallback;

class OfferRewardActivity$4 extends ModelCallback<FlowerBoard2> {
  final OfferRewardActivity activity;
  
  OfferRewardActivity$4(OfferRewardActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(String message) {
    this.activity.mLoadingView.setFailed(message);
  }
  
  @Override
  public void onSuccess(FlowerBoard2 flowerBoard) {
    this.activity.updateAvailableFlowers(flowerBoard.availableFlowers);
    this.activity.mLoadingView.setState(0);
  }
}
