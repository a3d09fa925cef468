/*
 * Receives the user-info response, parses it and hands it to FriendLoader.startFetch to begin
 * paged fetching; on an SDK error it reports failure code 1 to the loader's listener.
 */
package app.weibo.friends;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class FriendLoadCallback implements RequestListener {
    final FriendLoader owner;

    FriendLoadCallback(FriendLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(String response) {
        FriendListItem userInfo = FriendListItem.parse(response);
        owner.startFetch(userInfo);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        owner.listener.onFailed(1);
    }
}
