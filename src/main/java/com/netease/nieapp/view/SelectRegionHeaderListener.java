package com.netease.nieapp.view;

import com.netease.nieapp.model.Game;

/**
 * What the region picker's header asks of its screen: tab switches, collapsing the expanded
 * region grid, and removing a region from the list.
 */
public interface SelectRegionHeaderListener {

    void onCollapseClick();

    void onPcTabClick();

    void onMobileTabClick();

    void onGameDelete(Game game);
}
