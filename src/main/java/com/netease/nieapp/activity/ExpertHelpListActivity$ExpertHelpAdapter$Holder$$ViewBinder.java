/*
 * Binds the seven views of one expert help list row into the Holder's fields, looking each up by
 * id inside the row view, and nulls them all on unbind.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ViewCountView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExpertHelpListActivity$ExpertHelpAdapter$Holder$$ViewBinder<T extends ExpertHelpListActivity.ExpertHelpAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every view is required, so a row layout lacking any of these ids fails to bind with an
        // error naming the field.
        view = finder.findRequiredView(source, R.id.banner_img, "field 'bannerImg'");
        target.bannerImg = finder.castView(view, R.id.banner_img, "field 'bannerImg'");
        view = finder.findRequiredView(source, R.id.view_count_root, "field 'viewCountRoot'");
        target.viewCountRoot = finder.castView(view, R.id.view_count_root, "field 'viewCountRoot'");
        view = finder.findRequiredView(source, R.id.topic, "field 'topic'");
        target.topic = finder.castView(view, R.id.topic, "field 'topic'");
        view = finder.findRequiredView(source, R.id.game_name, "field 'gameName'");
        target.gameName = finder.castView(view, R.id.game_name, "field 'gameName'");
        view = finder.findRequiredView(source, R.id.expert_avatar, "field 'expertAvatar'");
        target.expertAvatar = finder.castView(view, R.id.expert_avatar, "field 'expertAvatar'");
        view = finder.findRequiredView(source, R.id.expert_desc, "field 'expertDesc'");
        target.expertDesc = finder.castView(view, R.id.expert_desc, "field 'expertDesc'");
        // footerDivider is declared as a plain View, so the found view is assigned as is with no
        // cast; getView later hides it on the last row.
        view = finder.findRequiredView(source, R.id.footer_divider, "field 'footerDivider'");
        target.footerDivider = view;
    }

    /**
     * Every field set in bind is cleared here, seven in all.
     */
    @Override public void unbind(T target) {
        target.bannerImg = null;
        target.viewCountRoot = null;
        target.topic = null;
        target.gameName = null;
        target.expertAvatar = null;
        target.expertDesc = null;
        target.footerDivider = null;
    }
}
