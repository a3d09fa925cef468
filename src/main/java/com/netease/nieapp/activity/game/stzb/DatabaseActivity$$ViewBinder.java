/*
 * Looks up the toolbar and the two database entry views in the given source by id and stores them
 * in a DatabaseActivity's fields. unbind later sets those fields to null.
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class DatabaseActivity$$ViewBinder<T extends DatabaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This is a required lookup, so an id missing from the layout fails here, and the quoted
        // field name goes into that error.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (ToolbarView) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.hero_database, "field 'mHeroDbView'");
        target.mHeroDbView = view;
        view = (View) finder.findRequiredView(source, R.id.skill_database, "field 'mSkillDbView'");
        target.mSkillDbView = view;
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mHeroDbView = null;
        target.mSkillDbView = null;
    }
}
