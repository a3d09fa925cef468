/*
 * ButterKnife binder for HoverImageLayout. bind looks up the mask view and the image view by id in
 * the source and stores them in the target's fields, and unbind sets both fields back to null.
 * findRequiredView fails when an id is absent and names the field in its message.
 */
package com.netease.nieapp.view;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class HoverImageLayout$$ViewBinder<T extends com.netease.nieapp.view.HoverImageLayout>
        implements ButterKnife.ViewBinder<T>
{

        @Override
        public void bind (final ButterKnife.Finder finder, T target, Object source)
        {
                target.mMaskView = (android.view.View) finder
                        .findRequiredView(source, R.id.hover_mask, "field 'mMaskView'");
                // castView additionally checks that the found view can be used as an ImageView.
                target.mImageView = (android.widget.ImageView) finder.castView(
                        (android.view.View) finder.findRequiredView(source, R.id.hover_image,
                                "field 'mImageView'"), R.id.hover_image, "field 'mImageView'");
        }

        @Override
        public void unbind (T target)
        {
                target.mMaskView = null;
                target.mImageView = null;
        }
}
