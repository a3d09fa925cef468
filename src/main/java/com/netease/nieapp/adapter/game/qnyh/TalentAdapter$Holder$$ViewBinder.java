/*
 * Wires a TalentAdapter.Holder to its row: six display views are looked up by id and cast to their
 * field types, and the plus and minus views are stored and given touch listeners that pass each
 * MotionEvent to onAddPointTouch or onMinusPointTouch, whose return value decides whether the
 * event is consumed. A missing view fails at bind time.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class TalentAdapter$Holder$$ViewBinder<T extends TalentAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.talent_icon, "field 'talentIcon'");
        target.talentIcon = finder.castView(view, R.id.talent_icon, "field 'talentIcon'");
        view = finder.findRequiredView(source, R.id.talent_name, "field 'talentName'");
        target.talentName = finder.castView(view, R.id.talent_name, "field 'talentName'");
        view = finder.findRequiredView(source, R.id.talent_point, "field 'talentPoint'");
        target.talentPoint = finder.castView(view, R.id.talent_point, "field 'talentPoint'");
        view = finder.findRequiredView(source, R.id.require_level, "field 'requireLevel'");
        target.requireLevel = finder.castView(view, R.id.require_level, "field 'requireLevel'");
        view = finder.findRequiredView(source, R.id.skill_label, "field 'skillLabel'");
        target.skillLabel = finder.castView(view, R.id.skill_label, "field 'skillLabel'");
        view = finder.findRequiredView(source, R.id.skill_desc, "field 'skillDesc'");
        target.skillDesc = finder.castView(view, R.id.skill_desc, "field 'skillDesc'");
        // The plus view is kept as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.add_point, "field 'addPoint' and method 'onAddPointTouch'");
        target.addPoint = view;
        // The listener captures target, so events reach this holder for as long as the view keeps
        // the listener.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onAddPointTouch(p1);
            }
        });
        view = finder.findRequiredView(source, R.id.minus_point, "field 'minusPoint' and method 'onMinusPointTouch'");
        target.minusPoint = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onMinusPointTouch(p1);
            }
        });
    }

    /**
     * Clears all eight view fields; the touch listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.talentIcon = null;
        target.talentName = null;
        target.talentPoint = null;
        target.requireLevel = null;
        target.skillLabel = null;
        target.skillDesc = null;
        target.addPoint = null;
        target.minusPoint = null;
    }
}
