/*
 * Connects the twelve view fields of an ExpertHelpHeaderView to the views with matching ids under
 * the given source, and clears them again on unbind. bind must run after the layout holding those
 * ids has been inflated, and the header's constructor calls ButterKnife.bind(this) right after
 * inflating its layout.
 */
package com.netease.nieapp.view.experthelp;

import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

/**
 * The type parameter lets one binder serve the header and any subclass, since it only writes
 * package-visible fields that the header declares.
 */
public class ExpertHelpHeaderView$$ViewBinder<T extends ExpertHelpHeaderView> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails rather than returning null when an id is absent, and castView
        // checks the view type; in either error the trailing string names the field that could not
        // be bound.
        target.mBannerContainer = finder.castView((View) finder.findRequiredView(source, R.id.banner, "field 'mBannerContainer'"), R.id.banner, "field 'mBannerContainer'");
        target.mBackgroundImage = finder.castView((View) finder.findRequiredView(source, R.id.bg_image, "field 'mBackgroundImage'"), R.id.bg_image, "field 'mBackgroundImage'");
        target.mTitlePrefix = finder.castView((View) finder.findRequiredView(source, R.id.title_prefix, "field 'mTitlePrefix'"), R.id.title_prefix, "field 'mTitlePrefix'");
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mUsersCount = finder.castView((View) finder.findRequiredView(source, R.id.users_count, "field 'mUsersCount'"), R.id.users_count, "field 'mUsersCount'");
        target.mCover = finder.castView((View) finder.findRequiredView(source, R.id.cover, "field 'mCover'"), R.id.cover, "field 'mCover'");
        target.mTabView = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'mTabView'"), R.id.tabs, "field 'mTabView'");
        target.mMore = finder.castView((View) finder.findRequiredView(source, R.id.more, "field 'mMore'"), R.id.more, "field 'mMore'");
        target.mExpertIcon = (HeadIconImageView) finder.castView((View) finder.findRequiredView(source, R.id.expert_icon, "field 'mExpertIcon'"), R.id.expert_icon, "field 'mExpertIcon'");
        target.mExpertName = finder.castView((View) finder.findRequiredView(source, R.id.expert_name, "field 'mExpertName'"), R.id.expert_name, "field 'mExpertName'");
        target.mExpertDesc = finder.castView((View) finder.findRequiredView(source, R.id.expert_desc, "field 'mExpertDesc'"), R.id.expert_desc, "field 'mExpertDesc'");
        target.mAttributesContainer = finder.castView((View) finder.findRequiredView(source, R.id.attributes_container, "field 'mAttributesContainer'"), R.id.attributes_container, "field 'mAttributesContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the header's references to its child views, so any header
        // method that touches these fields afterwards throws NullPointerException.
        target.mBannerContainer = null;
        target.mBackgroundImage = null;
        target.mTitlePrefix = null;
        target.mTitle = null;
        target.mUsersCount = null;
        target.mCover = null;
        target.mTabView = null;
        target.mMore = null;
        target.mExpertIcon = null;
        target.mExpertName = null;
        target.mExpertDesc = null;
        target.mAttributesContainer = null;
    }

}
