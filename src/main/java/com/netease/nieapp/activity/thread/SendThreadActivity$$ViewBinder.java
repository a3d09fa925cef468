/*
 * Wires a SendThreadActivity to its inflated layout. bind looks up each required view by id, casts
 * it to the field's type and stores it in the target. It then puts a debounced click listener on
 * the send button that calls onSendClick. unbind clears the same fields so the activity no longer
 * holds those views. bind must run after the layout is set, because findRequiredView fails when an
 * id is absent and names the quoted field or method in its error.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class SendThreadActivity$$ViewBinder<T extends SendThreadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mContent = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    target.mPicContainer = finder.castView((View) finder.findRequiredView(source, R.id.pic_container, "field 'mPicContainer'"), R.id.pic_container, "field 'mPicContainer'");
    target.mAddPicDesc = finder.castView((View) finder.findRequiredView(source, R.id.add_pic_desc, "field 'mAddPicDesc'"), R.id.add_pic_desc, "field 'mAddPicDesc'");
    // The emoji content area and the reward row are plain View fields, so they are stored without
    // a castView step.
    target.mBiaoQingContentArea = (View) finder.findRequiredView(source, R.id.biao_qing_content_area, "field 'mBiaoQingContentArea'");
    target.mBiaoQingBtn = finder.castView((View) finder.findRequiredView(source, R.id.biaoqing, "field 'mBiaoQingBtn'"), R.id.biaoqing, "field 'mBiaoQingBtn'");
    target.mBiaoQingSelectorView = finder.castView((View) finder.findRequiredView(source, R.id.biao_qing_selector, "field 'mBiaoQingSelectorView'"), R.id.biao_qing_selector, "field 'mBiaoQingSelectorView'");
    target.mOfferReward = (View) finder.findRequiredView(source, R.id.offer_reward, "field 'mOfferReward'");
    target.mSelectedFlower = finder.castView((View) finder.findRequiredView(source, R.id.selected_flowers_count, "field 'mSelectedFlower'"), R.id.selected_flowers_count, "field 'mSelectedFlower'");
    View view;
    // The send button has no field and is looked up only to attach the listener, so unbind has
    // nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.send_btn, "method 'onSendClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSendClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mTitle = null;
    target.mContent = null;
    target.mPicContainer = null;
    target.mAddPicDesc = null;
    target.mBiaoQingContentArea = null;
    target.mBiaoQingBtn = null;
    target.mBiaoQingSelectorView = null;
    target.mOfferReward = null;
    target.mSelectedFlower = null;
  }
}
