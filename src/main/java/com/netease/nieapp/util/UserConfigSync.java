/*
 * Notifies the app after a friend-related change and refreshes the stored count of pending friend
 * requests for the logged-in user. For an accepted add-friend request it first broadcasts the list
 * and acceptance updates and clears that request's notification. It then queues a count request
 * keyed by the stored request version, and when the server answers successfully with a different
 * count, it saves the count and broadcasts the change.
 */
package com.netease.nieapp.util;

import android.content.Context;

import com.android.volley.Response;
import com.netease.nieapp.model.CountResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.FriendRequestCountRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.receiver.NpnsReceiver;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.widget.GlobalBroadcastManager;

public class UserConfigSync {

    public static void refreshUserConfig(final Context context, final LoginUser loginUser, String addFriendRequestId, boolean isAddFriendAction) {
        if (isAddFriendAction) {
            GlobalBroadcastManager.getInstance().sendFriendListUpdated();
            GlobalBroadcastManager.getInstance().sendFriendRequestAccepted(addFriendRequestId);
            NpnsReceiver.cancelNotification(context, addFriendRequestId);
        }
        String addFriendRequestVersion = UserStore.getInstance().getLatestAddFriendRequestVersion(loginUser.userId);
        FriendRequestCountRequest friendRequestCountRequest = new FriendRequestCountRequest(addFriendRequestVersion, new Response.Listener<CountResponse>() {
            @Override
            public void onResponse(CountResponse result) {
                ServerResponse<CountResponse> serverResponse = new ServerResponse<CountResponse>(result);
                if (serverResponse.isSuccess()) {
                    // Storing and broadcasting only when the count differs keeps listeners from
                    // refreshing for an unchanged value.
                    if (UserStore.getInstance().getLatestAddFriendRequestCount(loginUser.userId) != result.count) {
                        UserStore.getInstance().setLatestAddFriendRequestCount(loginUser.userId, result.count);
                        GlobalBroadcastManager.getInstance().sendFriendRequestCountUpdated();
                    }
                }
            }
        }, null);
        // The login user is attached before queuing; the request runs asynchronously, so this
        // method returns before any count is stored.
        friendRequestCountRequest.setLoginUser(loginUser);
        RequestManager.getInstance().addToQueue(friendRequestCountRequest);
    }
}
