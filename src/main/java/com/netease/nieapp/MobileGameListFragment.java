package com.netease.nieapp;

/** The mobile games of the catalogue (cached by the start screen); a tap opens MobileGameDetail. */
public class MobileGameListFragment extends GameListFragment {

    public MobileGameListFragment() {
        super("mobile_game.json", "com.netease.nieapp.MobileGameDetail");
    }
}
