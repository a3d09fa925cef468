/*
 * Binds a role row holder: the game name view and the role layout go into their own fields. The
 * four role info views are gathered into one array in the order name, level, server, onboard. Each
 * of these views is required, so a missing one throws. unbind nulls all three fields.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class RolesAdapter$Holder$$ViewBinder<T extends RolesAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.game_name, "field 'gameName'");
        target.gameName = finder.castView(view, R.id.game_name, "field 'gameName'");
        view = finder.findRequiredView(source, R.id.role_layout, "field 'roleLayout'");
        target.roleLayout = finder.castView(view, R.id.role_layout, "field 'roleLayout'");
        // RolesAdapter.Holder passes this array to MultiRoleLayout as it is, so the id order here
        // is the order that layout receives.
        target.roleInfoViews = ButterKnife.Finder.arrayOf(
            finder.findRequiredView(source, R.id.role_name, "field 'roleInfoViews'"), 
            finder.findRequiredView(source, R.id.role_level, "field 'roleInfoViews'"), 
            finder.findRequiredView(source, R.id.role_server, "field 'roleInfoViews'"), 
            finder.findRequiredView(source, R.id.role_onboard, "field 'roleInfoViews'")
        );
    }

    @Override public void unbind(T target) {
        target.gameName = null;
        target.roleLayout = null;
        target.roleInfoViews = null;
    }
}
