/*
 * Looks up the flower, light and text views inside a LoginRewardFlowersAnimView's source, casts
 * each to its field's type and stores it, then sets all three fields back to null on unbind.
 */
package com.netease.nieapp.view.flower;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class LoginRewardFlowersAnimView$$ViewBinder<T extends LoginRewardFlowersAnimView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.flower, "field 'mFlower'");
        target.mFlower = finder.castView(view, R.id.flower, "field 'mFlower'");
        // Each lookup is required, so the source must contain the flower, light and text ids or
        // the bind fails.
        view = finder.findRequiredView(source, R.id.light, "field 'mLight'");
        target.mLight = finder.castView(view, R.id.light, "field 'mLight'");
        view = finder.findRequiredView(source, R.id.text, "field 'mText'");
        target.mText = finder.castView(view, R.id.text, "field 'mText'");
    }

    @Override public void unbind(T target) {
        target.mFlower = null;
        target.mLight = null;
        target.mText = null;
    }
}
