/*
 * Connects a TalentItemHolder's four view fields to the views with the matching ids inside a row.
 * bind looks up each id through the Finder as a required view and casts it to the field's type.
 * unbind sets the same four fields back to null. The quoted field name passed with each lookup is
 * only used to describe the field when a view is missing or has the wrong type.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioRoundedImageView;

public class HorizontalTalentAdapter$TalentItemHolder$$ViewBinder<T extends HorizontalTalentAdapter.TalentItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.skill_icon, "field 'talentIcon'");
        target.talentIcon = finder.castView(view, R.id.skill_icon, "field 'talentIcon'");
        view = finder.findRequiredView(source, R.id.skill_name, "field 'talentName'");
        target.talentName = finder.castView(view, R.id.skill_name, "field 'talentName'");
        view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
        target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
        view = finder.findRequiredView(source, R.id.talent_level, "field 'talentLevel'");
        target.talentLevel = finder.castView(view, R.id.talent_level, "field 'talentLevel'");
    }

    /**
     * Releases the views in the same order they were bound; the holder must be bound again before
     * its fields are used.
     */
    @Override public void unbind(T target) {
        target.talentIcon = null;
        target.talentName = null;
        target.checkbox = null;
        target.talentLevel = null;
    }
}
