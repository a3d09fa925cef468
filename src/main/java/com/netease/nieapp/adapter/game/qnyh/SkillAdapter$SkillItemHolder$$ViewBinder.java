/*
 * Fills a SkillItemHolder's three view fields from the inflated row: each view is looked up by id
 * as required and cast to the field's type, so a missing id or wrong view type fails at bind time.
 * unbind clears the same three fields.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillAdapter$SkillItemHolder$$ViewBinder<T extends SkillAdapter.SkillItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.skill_icon, "field 'skillIcon'");
        target.skillIcon = finder.castView(view, R.id.skill_icon, "field 'skillIcon'");
        view = finder.findRequiredView(source, R.id.skill_name, "field 'skillName'");
        target.skillName = finder.castView(view, R.id.skill_name, "field 'skillName'");
        view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
        target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    }

    @Override
    public void unbind(T target) {
        target.skillIcon = null;
        target.skillName = null;
        target.checkbox = null;
    }
}
