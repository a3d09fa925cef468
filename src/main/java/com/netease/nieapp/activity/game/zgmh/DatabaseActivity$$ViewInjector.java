/*
 * Binds the database screen's two buttons and toolbar from the layout into the activity's fields,
 * and clears them again; inject must run after the layout is set and before those fields are read.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class DatabaseActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.game.zgmh.DatabaseActivity target, Object source) {
        // A required lookup throws instead of returning null when the id is absent under source,
        // so every field is set once inject returns.
        target.mHeroDatabaseButton = finder.findRequiredView(source, R.id.hero_database, StringDecoder.decode(""));
        target.mSkillDatabaseButton = finder.findRequiredView(source, R.id.skill_database, StringDecoder.decode(""));
        target.mToolbar = (ToolbarView)finder.findRequiredView(source, R.id.toolbar,StringDecoder.decode(""));
    }

    public static void reset(com.netease.nieapp.activity.game.zgmh.DatabaseActivity target) {
        target.mHeroDatabaseButton = null;
        target.mSkillDatabaseButton = null;
        target.mToolbar = null;
    }
}
