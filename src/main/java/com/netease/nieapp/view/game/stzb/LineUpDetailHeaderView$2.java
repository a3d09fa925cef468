/*
 * Keeps the header's lineup like flag and count in step with a like toggle, refreshes the count
 * label, and posts the new count by lineup id through the global broadcast manager; isLiked reads
 * back the flag the toggle writes.
 */
package com.netease.nieapp.view.game.stzb;

import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LikeController;

import java.util.List;

class LineUpDetailHeaderView$2 extends LikeController.LikeStateProvider {
    final LineUpDetailHeaderView headerView;

    LineUpDetailHeaderView$2(LineUpDetailHeaderView view) {
        super();
        headerView = view;
    }

    @Override
    public void onLikeChanged(boolean liked, List<LikeController.ItemViews> users) {
        // Each call moves the count by exactly one, so liking from 4 gives 5 and unliking from 5
        // gives 4.
        if (liked) {
            headerView.lineUp.haveLiked
                    = true;
            headerView.lineUp.likeCount++;
        } else {
            headerView.lineUp.haveLiked = false;
            headerView.lineUp.likeCount--;
        }

        // A count of zero or below shows a fixed label instead of a number, e.g. unliking from 1
        // leaves 0 and the label.
        if (headerView.lineUp.likeCount > 0) {
            headerView.mLikeCount.setText(StringUtils.formatCount(headerView.lineUp.likeCount));
        } else {
            headerView.mLikeCount.setText("赞");
        }

        GlobalBroadcastManager.getInstance().postLikeCount(headerView.lineUp.id, headerView.lineUp.likeCount);
    }

    @Override
    public boolean isLiked() {
        return headerView.lineUp.haveLiked;
    }
}
