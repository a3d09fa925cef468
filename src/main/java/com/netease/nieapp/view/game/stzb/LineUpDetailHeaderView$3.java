/*
 * Stores a changed favourite state on the header's lineup and posts it by lineup id through the
 * global broadcast manager.
 */
package com.netease.nieapp.view.game.stzb;

import com.netease.nieapp.util.FavoriteListener;
import com.netease.nieapp.widget.GlobalBroadcastManager;

class LineUpDetailHeaderView$3 implements FavoriteListener {
    final LineUpDetailHeaderView headerView;

    LineUpDetailHeaderView$3(LineUpDetailHeaderView view) {
        headerView = view;
    }

    @Override
    public void onFavChanged(boolean faved) {
        // Written before posting, so the lineup model already holds the new state when the
        // broadcast goes out.
        headerView.lineUp.faved = faved;
        GlobalBroadcastManager.getInstance().postFavState(headerView.lineUp.id, faved);
    }
}
