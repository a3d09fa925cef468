/*
 * Connects each view field of DiamondsExchangeFlowerActivity to its view in the layout, and later
 * clears those references. bind looks up every id through the ButterKnife Finder against source
 * and then casts the result to the field's declared type. unbind sets the same seventeen fields
 * back to null. bind has to run after the content view is set, and the fields are only usable
 * between bind and unbind.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class DiamondsExchangeFlowerActivity$$ViewBinder<T extends DiamondsExchangeFlowerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error that names the field description when the id is absent
    // from source. castView fails the same way when the view it finds is not of the field's type.
    // A layout mismatch therefore shows up at bind time instead of as a later null view.
    target.mDiamondsCountTextView = finder.castView((View) finder.findRequiredView(source, R.id.diamonds_count, "field 'mDiamondsCountTextView'"), R.id.diamonds_count, "field 'mDiamondsCountTextView'");
    target.mAvailableFlowersCountTextView = finder.castView((View) finder.findRequiredView(source, R.id.available_flowers_count, "field 'mAvailableFlowersCountTextView'"), R.id.available_flowers_count, "field 'mAvailableFlowersCountTextView'");
    target.mToolbarView = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'"), R.id.toolbar, "field 'mToolbarView'");
    target.mSeekBar = finder.castView((View) finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'"), R.id.seek_bar, "field 'mSeekBar'");
    target.mPurchaseFlowerCountTextView = finder.castView((View) finder.findRequiredView(source, R.id.purchase_flower_count, "field 'mPurchaseFlowerCountTextView'"), R.id.purchase_flower_count, "field 'mPurchaseFlowerCountTextView'");
    target.mConsumedDiamondsCountTextView = finder.castView((View) finder.findRequiredView(source, R.id.consumed_diamonds_count, "field 'mConsumedDiamondsCountTextView'"), R.id.consumed_diamonds_count, "field 'mConsumedDiamondsCountTextView'");
    target.mMaxFlowerCountTextView = finder.castView((View) finder.findRequiredView(source, R.id.max_flower_count, "field 'mMaxFlowerCountTextView'"), R.id.max_flower_count, "field 'mMaxFlowerCountTextView'");
    target.mLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
    target.mPurchaseButton = finder.castView((View) finder.findRequiredView(source, R.id.purchase_button, "field 'mPurchaseButton'"), R.id.purchase_button, "field 'mPurchaseButton'");
    target.mGiftFlowerImageView = finder.castView((View) finder.findRequiredView(source, R.id.gift_flower, "field 'mGiftFlowerImageView'"), R.id.gift_flower, "field 'mGiftFlowerImageView'");
    target.mFlowerCountTipImageView = finder.castView((View) finder.findRequiredView(source, R.id.flower_count_tip_image, "field 'mFlowerCountTipImageView'"), R.id.flower_count_tip_image, "field 'mFlowerCountTipImageView'");
    // The three container fields are declared as plain View, so no cast step is applied; only the
    // lookup can fail.
    target.mAnimContainer = (View) finder.findRequiredView(source, R.id.anim_container, "field 'mAnimContainer'");
    target.mPurchaseOptContainer = (View) finder.findRequiredView(source, R.id.purchase_opt_container, "field 'mPurchaseOptContainer'");
    target.mPurchaseOverTextView = finder.castView((View) finder.findRequiredView(source, R.id.purchase_over_text, "field 'mPurchaseOverTextView'"), R.id.purchase_over_text, "field 'mPurchaseOverTextView'");
    target.mRetryContainer = (View) finder.findRequiredView(source, R.id.retry_container, "field 'mRetryContainer'");
    target.mRetryTipTextView = finder.castView((View) finder.findRequiredView(source, R.id.retry_tip, "field 'mRetryTipTextView'"), R.id.retry_tip, "field 'mRetryTipTextView'");
    // The list keeps the order flower1, flower2, flower3. The activity indexes it from zero and
    // gives each later entry a longer start delay, so reordering the ids reorders the staggered
    // animation.
    target.mAnimFlowers = ButterKnife.Finder.listOf(
        (ImageView) finder.findRequiredView(source, R.id.anim_flower1, "field 'mAnimFlowers'"),
        (ImageView) finder.findRequiredView(source, R.id.anim_flower2, "field 'mAnimFlowers'"),
        (ImageView) finder.findRequiredView(source, R.id.anim_flower3, "field 'mAnimFlowers'")
    );
  }

  /**
   * Clears every field that bind sets, including the flower list, so the activity holds no view
   * references after unbinding. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mDiamondsCountTextView = null;
    target.mAvailableFlowersCountTextView = null;
    target.mToolbarView = null;
    target.mSeekBar = null;
    target.mPurchaseFlowerCountTextView = null;
    target.mConsumedDiamondsCountTextView = null;
    target.mMaxFlowerCountTextView = null;
    target.mLoadingView = null;
    target.mPurchaseButton = null;
    target.mGiftFlowerImageView = null;
    target.mFlowerCountTipImageView = null;
    target.mAnimContainer = null;
    target.mPurchaseOptContainer = null;
    target.mPurchaseOverTextView = null;
    target.mRetryContainer = null;
    target.mRetryTipTextView = null;
    target.mAnimFlowers = null;
  }
}
