// Stand-in for the Sina Weibo SDK's friendship calls (a service that can't be had here): every
// call answers that Weibo can't be reached.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class FriendshipsAPI {

    public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void friends(long uid, int count, int cursor, boolean trimStatus, RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo can't be reached"));
    }
}
