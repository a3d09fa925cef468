/*
 * Finds the avatar view and the coordinate image in the inflated location layout and stores them
 * in the target's fields, casting each to its declared type through the finder. unbind clears both
 * fields.
 */
package com.netease.nieapp.view.findfriends;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class LocationView$$ViewBinder<T extends LocationView> implements  ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mHeadIcon = (HeadIconImageView)finder.castView((View) finder.findRequiredView(source,R.id.head_icon,"field 'mHeadIcon'"),R.id.head_icon,"field 'mHeadIcon'" );
        target.mCoordinate = (ImageView)finder.castView((View) finder.findRequiredView(source,R.id.coordinate,"field 'mCoordinate'"),R.id.coordinate,"field 'mCoordinate'");
    }

    @Override
    public void unbind(T target) {
        // Both references are set to null so the target no longer points at views from the layout.
        target.mHeadIcon = null;
        target.mCoordinate = null;
    }
}
