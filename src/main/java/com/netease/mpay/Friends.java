/*
 * FriendQuery reads the stored Weibo session for the app and mode and, if it is valid, asks
 * Weibo's friendships API for the session user's friends, listening for the answer itself. It
 * turns the answer's users array into FriendEntry items through FriendListItem.parse and passes
 * them to the FriendCallback. It reports code 1 on an invalid session, unreadable JSON or a Weibo
 * exception. FriendFetcher separately fetches one user's profile through UsersAPI.
 */
package com.netease.mpay;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.FriendshipsAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The Weibo friends of a game account that logged in with Weibo. */
public class Friends {

    /** The host's answer: a failure code (0: friends are off, 1: no Weibo login or no answer), or the friends. */
    public interface FriendCallback {
        void onResult(int code);

        void onFriends(FriendEntry[] friends);
    }

    public interface FriendListCallback {
        void onError(int code);

        void onFriends(FriendEntry[] friends);
    }

    /**
     * A friend as handed to the host; status is never set here, so it stays 0.
     */
    public static class FriendEntry {
        public String userId;
        public int type;
        public int status;
        public String name;
        public String avatarUrl;
    }

    /** A Weibo user as the Weibo calls answer it. */
    public static class FriendListItem {
        public String userId;
        public String name;
        public String avatarUrl;

        /**
         * Unreadable JSON gives an empty item whose fields are all null rather than an exception.
         */
        public static FriendListItem parse(String response) {
            try {
                return parse(new JSONObject(response));
            } catch (JSONException e) {
                return new FriendListItem();
            }
        }

        /**
         * optString gives an empty string for a missing key, so these fields are never null on
         * this path.
         */
        static FriendListItem parse(JSONObject user) {
            FriendListItem item = new FriendListItem();
            item.userId = user.optString("idstr");
            item.name = user.optString("screen_name");
            item.avatarUrl = user.optString("avatar_large");
            return item;
        }
    }

    /** The signed-in Weibo user's own profile. */
    public static class FriendFetcher {
        private final UsersAPI usersApi;

        public FriendFetcher(Context context, String appKey, Oauth2AccessToken session) {
            usersApi = new UsersAPI(context, appKey, session);
        }

        public void fetch(long uid, RequestListener listener) {
            usersApi.show(uid, listener);
        }
    }

    /** The signed-in Weibo user's friends. */
    public static class FriendQuery implements RequestListener {
        private final Context context;
        private final String appKey;
        private final String appId;
        private final String mode;
        private final FriendCallback callback;
        /**
         * Set by run and used for the friends call's uid; it is not used again once the answer
         * arrives.
         */
        private Oauth2AccessToken session;

        public FriendQuery(Context context, String appKey, String appId, String mode, FriendCallback callback) {
            this.context = context;
            this.appKey = appKey;
            this.appId = appId;
            this.mode = mode;
            this.callback = callback;
        }

        public void run() {
            session = LocalStore.AccountSession.getSession(context, appId, mode);
            // Without a valid stored session no Weibo call is made and the host hears code 1 at
            // once.
            if (!LocalStore.AccountSession.isValid(session)) {
                callback.onResult(1);
                return;
            }
            // Asks for the first page (cursor 0) of up to 200 friends of the session's uid, with
            // this query as the listener.
            new FriendshipsAPI(context, appKey, session).friends(Long.valueOf(session.getUid()), 200, 0, true, this);
        }

        @Override
        public void onComplete(String response) {
            try {
                JSONArray users = new JSONObject(response).getJSONArray("users");
                // The array is sized to the answer's user count, so an empty users array yields
                // onFriends with zero entries.
                FriendEntry[] friends = new FriendEntry[users.length()];
                for (int i = 0; i < users.length(); i++) {
                    FriendListItem user = FriendListItem.parse(users.getJSONObject(i));
                    friends[i] = new FriendEntry();
                    friends[i].userId = user.userId;
                    // Every friend from this query gets type 3.
                    friends[i].type = 3;
                    friends[i].name = user.name;
                    friends[i].avatarUrl = user.avatarUrl;
                }
                callback.onFriends(friends);
            } catch (JSONException e) {
                // A missing users key or a non-object element lands here too, and no partial list
                // is sent.
                callback.onResult(1);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            callback.onResult(1);
        }
    }
}
