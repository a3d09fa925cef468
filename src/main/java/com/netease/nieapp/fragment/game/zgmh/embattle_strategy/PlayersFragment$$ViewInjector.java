/*
 * Looks up the tab view by id in source and stores it in a PlayersFragment's field. reset later
 * sets that field back to null.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.TabView;

public class PlayersFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PlayersFragment target, Object source)
    {
        target.mTabView = ((TabView)finder.findRequiredView(source, R.id.tabview, StringDecoder.decode("")));
    }
    
    public static void reset(PlayersFragment target)
    {
        target.mTabView = null;
    }
}
