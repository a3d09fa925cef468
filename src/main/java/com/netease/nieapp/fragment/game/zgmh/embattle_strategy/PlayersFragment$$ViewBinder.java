/*
 * Looks up the view with id tabview, fails if it is missing or of the wrong type, and stores it in
 * PlayersFragment.mTabView. unbind clears that reference so the fragment stops holding the view.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.TabView;

public class PlayersFragment$$ViewBinder<T extends PlayersFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabview, "field 'mTabView'");
        target.mTabView = finder.castView(view, R.id.tabview, "field 'mTabView'");
    }

    @Override
    public void unbind(T target) {
        target.mTabView = null;
    }
}
