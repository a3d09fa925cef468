/*
 * Looks up the toolbar, crop button and photo view by id in the given source and stores them in
 * the activity's fields, and routes clicks on the crop button to onCropClick through a debouncing
 * listener. unbind clears all three fields so the activity stops holding the views.
 */
package com.netease.nieapp.activity.crop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class CropBackgroundActivity$$ViewBinder<T extends CropBackgroundActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        // findRequiredView throws if the id is absent, and the quoted text names the field and
        // method in that error; the same view is then cast for the field and used for the click
        // listener.
        View view = (View) finder.findRequiredView(source, R.id.crop, "field 'mCrop' and method 'onCropClick'");
        target.mCrop = finder.castView(view, R.id.crop, "field 'mCrop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onCropClick();
            }
        });
        target.mPhotoView = finder.castView((View) finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'"), R.id.photo_view, "field 'mPhotoView'");
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.mCrop = null;
        target.mPhotoView = null;
    }
}
