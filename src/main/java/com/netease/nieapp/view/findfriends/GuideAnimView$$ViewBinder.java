/*
 * Looks up the guide's root, finger image and click area in the inflated layout and stores them in
 * the target's package-visible fields. unbind clears the same three fields.
 */
package com.netease.nieapp.view.findfriends;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class GuideAnimView$$ViewBinder<T extends GuideAnimView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRoot = (View) finder.findRequiredView(source,R.id.root,"field 'mRoot'");
        // The finder is given the id and a field description along with the view, so a view of the
        // wrong type can be reported against this field.
        target.mFinger = (ImageView) finder.castView((View) finder.findRequiredView(source,R.id.finger,"field 'mFinger'"),R.id.finger,"field 'mFinger'");
        target.mClickArea = (View) finder.findRequiredView(source,R.id.click_area,"field 'mClickArea'");
    }

    @Override
    public void unbind(T target) {
        // Each reference is set to null so the target no longer holds views from the layout.
        target.mRoot = null;
        target.mFinger = null;
        target.mClickArea = null;
    }
}
