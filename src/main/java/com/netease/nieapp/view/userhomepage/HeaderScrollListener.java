package com.netease.nieapp.view.userhomepage;

/**
 * What a homepage's header asks its screen to do: send a flower (the animation comes first), count
 * a sent flower, and send a friend request.
 */
public interface HeaderScrollListener {

    void onSendFlower();

    void onFlowerSent();

    void onAddFriend();
}
