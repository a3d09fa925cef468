package com.netease.nieapp;

/** The PC games of the catalogue (cached by the start screen); a tap opens PCGameDetail. */
public class PcGameListFragment extends GameListFragment {

    public PcGameListFragment() {
        super("pc_game.json", "com.netease.nieapp.PCGameDetail");
    }
}
