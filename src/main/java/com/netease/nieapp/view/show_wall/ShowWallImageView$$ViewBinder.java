/*
 * Looks up the image, loading-tip and reload-tip views of ShowWallImageView by id and stores them
 * in its fields; unbind nulls all three. A missing id makes findRequiredView fail, naming the
 * field.
 */
package com.netease.nieapp.view.show_wall;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShowWallImageView$$ViewBinder<T extends ShowWallImageView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mImageView = finder.castView(finder.findRequiredView(source, R.id.image_loading, "field 'mImageView'"), R.id.image_loading, "field 'mImageView'");
        target.mLoadingTip = finder.castView(finder.findRequiredView(source, R.id.image_loading_tip, "field 'mLoadingTip'"), R.id.image_loading_tip, "field 'mLoadingTip'");
        target.mReloadTip = finder.castView(finder.findRequiredView(source, R.id.image_reload_tip, "field 'mReloadTip'"), R.id.image_reload_tip, "field 'mReloadTip'");
    }

    @Override
    public void unbind(T target) {
        target.mImageView = null;
        target.mLoadingTip = null;
        target.mReloadTip = null;
    }
}
