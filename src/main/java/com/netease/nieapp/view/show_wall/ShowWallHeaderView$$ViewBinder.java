/*
 * Looks up each view that ShowWallHeaderView marks with @Bind by its resource id and stores it in
 * the matching field; unbind clears them. A missing id makes findRequiredView fail, naming the
 * field.
 */
package com.netease.nieapp.view.show_wall;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

/**
 * Runs when the header's constructor calls ButterKnife.bind.
 */
public class ShowWallHeaderView$$ViewBinder<T extends ShowWallHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mBannerContainer = finder.findRequiredView(source, R.id.banner_container, "field 'mBannerContainer'");
        target.mBannerImage = finder.castView(finder.findRequiredView(source, R.id.banner_img, "field 'mBannerImage'"), R.id.banner_img, "field 'mBannerImage'");
        target.mBannerDescContainer = finder.findRequiredView(source, R.id.banner_desc_container, "field 'mBannerDescContainer'");
        target.mBannerDesc = finder.castView(finder.findRequiredView(source, R.id.banner_desc, "field 'mBannerDesc'"), R.id.banner_desc, "field 'mBannerDesc'");
        target.mHeaderTabView = finder.castView(finder.findRequiredView(source, R.id.tabview, "field 'mHeaderTabView'"), R.id.tabview, "field 'mHeaderTabView'");
    }

    @Override
    public void unbind(T target) {
        target.mBannerContainer = null;
        target.mBannerImage = null;
        target.mBannerDescContainer = null;
        target.mBannerDesc = null;
        target.mHeaderTabView = null;
    }
}
