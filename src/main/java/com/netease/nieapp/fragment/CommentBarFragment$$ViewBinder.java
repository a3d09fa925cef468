/*
 * Copies view references from a layout source into a CommentBarFragment's fields, then clears
 * them. bind looks up each id through the ButterKnife Finder, passing views that fill
 * narrower-typed fields through castView. unbind nulls the same twelve fields, so those fields
 * only hold views between a bind call and the next unbind.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.BaoziLimitedEditText;
import com.netease.nieapp.view.chat.BiaoQingSelectorView;

/**
 * The bound T lets the same binder serve CommentBarFragment and any subclass of it.
 */
public class CommentBarFragment$$ViewBinder<T extends CommentBarFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails instead of returning null when the id is absent from the source,
        // and the quoted field description appears in that failure message.
        target.mRootView = (View) finder.findRequiredView(source, R.id.root, "field 'mRootView'");
        target.mExtraActionLayout = (View) finder.findRequiredView(source, R.id.extra_action, "field 'mExtraActionLayout'");
        // castView checks the found view against the field's type, so a layout whose edit id is
        // not a BaoziLimitedEditText fails here rather than at a later use.
        target.mEdit = (BaoziLimitedEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit, "field 'mEdit'"), R.id.edit, "field 'mEdit'");
        target.mSend = (View) finder.findRequiredView(source, R.id.send, "field 'mSend'");
        target.mPkFlipLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pk_flip_logo, "field 'mPkFlipLogo'"), R.id.pk_flip_logo, "field 'mPkFlipLogo'");
        target.mPkFlipPath = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pk_flip_path, "field 'mPkFlipPath'"), R.id.pk_flip_path, "field 'mPkFlipPath'");
        target.mPkFlipRegion = (View) finder.findRequiredView(source, R.id.pk_flip_region, "field 'mPkFlipRegion'");
        target.mAddPicFromGallery = (View) finder.findRequiredView(source, R.id.add_pic_from_gallery, "field 'mAddPicFromGallery'");
        target.mAddPicFromCamera = (View) finder.findRequiredView(source, R.id.add_pic_from_camera, "field 'mAddPicFromCamera'");
        target.mBiaoQing = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.send_biao_qing_btn, "field 'mBiaoQing'"), R.id.send_biao_qing_btn, "field 'mBiaoQing'");
        target.mBiaoQingSelectorView = (BiaoQingSelectorView) finder.castView((View) finder.findRequiredView(source, R.id.biao_qing_selector, "field 'mBiaoQingSelectorView'"), R.id.biao_qing_selector, "field 'mBiaoQingSelectorView'");
        target.mDummyFocuser = (View) finder.findRequiredView(source, R.id.dummy_focus_gainer, "field 'mDummyFocuser'");
    }

    @Override
    public void unbind(T target) {
        // Dropping each reference means the fragment no longer keeps these views; any code reading
        // the fields after this sees null until bind runs again.
        target.mRootView = null;
        target.mExtraActionLayout = null;
        target.mEdit = null;
        target.mSend = null;
        target.mPkFlipLogo = null;
        target.mPkFlipPath = null;
        target.mPkFlipRegion = null;
        target.mAddPicFromGallery = null;
        target.mAddPicFromCamera = null;
        target.mBiaoQing = null;
        target.mBiaoQingSelectorView = null;
        target.mDummyFocuser = null;
    }
}
