package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class MainActivity$$ViewBinder<T extends com.netease.nieapp.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mask_layer, "field 'mMaskLayer'");
    target.mMaskLayer = finder.castView(view, R.id.mask_layer, "field 'mMaskLayer'");
    view = finder.findRequiredView(source, R.id.finger, "field 'mMoreRegionTipFinger'");
    target.mMoreRegionTipFinger = finder.castView(view, R.id.finger, "field 'mMoreRegionTipFinger'");
    view = finder.findRequiredView(source, R.id.btn_game_image, "field 'mBtnGameImage'");
    target.mBtnGameImage = finder.castView(view, R.id.btn_game_image, "field 'mBtnGameImage'");
    view = finder.findRequiredView(source, R.id.login_reward_anim, "field 'mLoginRewardAnim'");
    target.mLoginRewardAnim = finder.castView(view, R.id.login_reward_anim, "field 'mLoginRewardAnim'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabs = null;
    target.mToolbar = null;
    target.mMaskLayer = null;
    target.mMoreRegionTipFinger = null;
    target.mBtnGameImage = null;
    target.mLoginRewardAnim = null;
  }
}
