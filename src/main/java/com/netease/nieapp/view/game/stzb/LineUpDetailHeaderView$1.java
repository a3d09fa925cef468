/*
 * Click handler that opens the certification screen for a lineup's player, launched from the
 * header view's context.
 */
package com.netease.nieapp.view.game.stzb;

import android.view.View;

import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.model.stzb.LineUp;
import com.netease.nieapp.widget.SafeClickListener;

class LineUpDetailHeaderView$1 extends SafeClickListener {
    final LineUpDetailHeaderView headerView;
    final LineUp lineUp;

    LineUpDetailHeaderView$1(LineUpDetailHeaderView view, LineUp up) {
        super();
        headerView = view;
        lineUp = up;
    }

    @Override
    protected void onClick(View view) {
        // The lineup captured at construction supplies the player, so the click opens that player
        // even if the header later shows another lineup.
        CertificationActivity.launchWithBasicUser(lineUp.player, headerView.getContext());
    }
}
