/*
 * Binds the three views of a skill list row into the matching SkillItemHolder fields and clears
 * them again, with bind run on the row before the holder is used and unbind when it is released.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioRoundedImageView;

public class SkillItemHolder$$ViewBinder<T extends SkillItemHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // Each view is looked up by id in the source and cast to the field's type, and the quoted
        // field text names the field in the error raised when the view is missing or of another
        // type.
        target.skillIcon = (RatioRoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.skill_icon, "field 'skillIcon'"), R.id.skill_icon, "field 'skillIcon'");
        target.skillName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.skill_name, "field 'skillName'"), R.id.skill_name, "field 'skillName'");
        target.checkbox = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'"), R.id.checkbox, "field 'checkbox'");
    }

    @Override
    public void unbind(T target) {
        // Nulling all three fields means the holder no longer references views of the released
        // row.
        target.skillIcon = null;
        target.skillName = null;
        target.checkbox = null;
    }
}
