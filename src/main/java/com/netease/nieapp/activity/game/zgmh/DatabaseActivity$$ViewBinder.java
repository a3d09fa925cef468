/*
 * Binds DatabaseActivity's two database buttons and its toolbar by id from source, failing on any
 * missing view; unbind nulls the three fields again. The buttons stay plain View, so only the
 * toolbar lookup is cast.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class DatabaseActivity$$ViewBinder<T extends DatabaseActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


        target.mHeroDatabaseButton = ((View) finder.findRequiredView(
                source, R.id.hero_database, "field 'mHeroDatabaseButton'"));


        target.mSkillDatabaseButton = ((View) finder.findRequiredView(
                source, R.id.skill_database, "field 'mSkillDatabaseButton'"));


        target.mToolbar = finder.castView(
                ((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'")),
                R.id.toolbar,
                "field 'mToolbar'");

    }

    @Override public void unbind(T target) {
        target.mHeroDatabaseButton = null;
        target.mSkillDatabaseButton = null;
        target.mToolbar = null;
    }
}
