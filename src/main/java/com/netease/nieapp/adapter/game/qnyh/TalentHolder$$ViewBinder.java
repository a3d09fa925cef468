/*
 * Fills a talent row holder's view fields by resource id through ButterKnife's Finder, casting
 * each view to its field's type. The add and minus point buttons also get touch listeners that
 * pass every MotionEvent to the holder's own touch handlers. unbind clears the same eight fields,
 * so the holder drops its references to the views.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioRoundedImageView;

public class TalentHolder$$ViewBinder<T extends TalentHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // The id and description are given to both findRequiredView and castView, so a missing
        // view or a view of the wrong type is reported by the field it was meant for.
        target.talentIcon = ((RatioRoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.talent_icon, "field 'talentIcon'"), R.id.talent_icon, "field 'talentIcon'"));
        target.talentName = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.talent_name, "field 'talentName'"), R.id.talent_name, "field 'talentName'"));
        target.talentPoint = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.talent_point, "field 'talentPoint'"), R.id.talent_point, "field 'talentPoint'"));
        target.requireLevel = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.require_level, "field 'requireLevel'"), R.id.require_level, "field 'requireLevel'"));
        target.skillLabel = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.skill_label, "field 'skillLabel'"), R.id.skill_label, "field 'skillLabel'"));
        target.skillDesc = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.skill_desc, "field 'skillDesc'"), R.id.skill_desc, "field 'skillDesc'"));
        View view;
        // This view backs a field and also a touch handler, so it is looked up once as a plain
        // View and reused for the listener.
        view = (View) finder.findRequiredView(source, R.id.add_point, "field 'addPoint' and method 'onAddPointTouch'");
        target.addPoint = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // The holder's result is returned as is, so its GestureDetector decides whether
                // the button consumes the event and keeps getting the rest of the gesture.
                return target.onAddPointTouch(event);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.minus_point, "field 'minusPoint' and method 'onMinusPointTouch'");
        target.minusPoint = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onMinusPointTouch(event);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, including both buttons.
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
