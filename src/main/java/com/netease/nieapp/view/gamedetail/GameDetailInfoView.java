package com.netease.nieapp.view.gamedetail;

import android.content.Context;

import com.netease.nieapp.model.GameInfo;

/**
 * The game detail screen's block of entries under the header: the name the screen uses for
 * {@link GameDetailEntriesLayout}.
 */
public class GameDetailInfoView extends GameDetailEntriesLayout {

    public GameDetailInfoView(Context context) {
        super(context);
    }

    public void setInfo(GameInfo.Entrance2[] info) {
        setEntries(info);
    }
}
