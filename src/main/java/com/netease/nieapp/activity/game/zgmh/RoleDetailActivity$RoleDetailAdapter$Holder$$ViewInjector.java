/*
 * Fills the icon, name and level fields of a RoleDetailAdapter holder from views found by id in
 * source, and reset clears those same three fields.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioSelectorImageView;

public class RoleDetailActivity$RoleDetailAdapter$Holder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RoleDetailActivity.RoleDetailAdapter.Holder activity, Object source) {
        View view;
        // Each lookup is required, so an item layout missing any of these ids makes inject fail
        // instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
        activity.icon = (RatioSelectorImageView) view;
        view = finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
        activity.name = (TextView) view;
        view = finder.findRequiredView(source, R.id.level, StringDecoder.decode(""));
        activity.level = (TextView) view;
    }

    public static void reset(RoleDetailActivity.RoleDetailAdapter.Holder activity) {
        activity.icon = null;
        activity.name = null;
        activity.level = null;
    }
}
