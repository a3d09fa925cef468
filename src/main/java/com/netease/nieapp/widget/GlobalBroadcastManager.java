/*
 * Carries app-wide events between screens and components through the support library's
 * LocalBroadcastManager, so every broadcast stays inside the app process. Most event kinds are
 * built from four parts. There is a private action string, and an abstract BroadcastReceiver
 * subclass that unpacks the intent's extras and calls a typed callback. A register method filters
 * on that action, and a send method packs the same extras under the same keys. The sender and
 * receiver of each event must agree on those keys. A single lazily created instance holds the
 * application context used for registering and for most sends. Receivers stay registered until
 * passed to unregisterReceiver or unregisterReceivers. Sends are queued for later delivery, except
 * photo deletions, which are dispatched synchronously. Chat messages, lineups and region lists
 * travel as Gson-built JSON strings rather than parcelables.
 */
package com.netease.nieapp.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.qnyh.QnLineUp;
import com.netease.nieapp.model.user.Image;
import com.netease.nieapp.model.zgmh.embattle.Lineup;
import com.netease.nieapp.network.GameZoneListRequest;
import com.netease.nieapp.util.AppLogger;
import com.netease.pigeon.media.extensionelement.ImageMediaExtensionElement;
import com.netease.pigeon.media.extensionelement.MediaExtensionElement;
import com.netease.pigeon.model.ChatMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalBroadcastManager {
    /**
     * Application context captured on the first getInstance call and used for every registration,
     * every unregistration and most sends. Storing the application context instead of the caller's
     * context keeps this process-wide singleton from holding on to an activity.
     */
    private Context context;
    private static GlobalBroadcastManager instance;

    /**
     * Private so that instances come only from getInstance; the application context is taken here,
     * so passing an activity is harmless.
     */
    private GlobalBroadcastManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shared sender for the id-plus-int events: play video, comment count, like count and
     * bookmark. Unlike sendLikeState it does not reject a null id, so the receiver may get null.
     */
    private void sendIdStateBroadcast(String key, String id, int state) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(createIdStateIntent(key, id, state));
    }

    /**
     * The key becomes the intent action, and the extras go under StateBroadcastReceiver's own keys
     * so that its onReceive reads them back unchanged.
     */
    private Intent createIdStateIntent(String key, String id, int state) {
        Intent intent = new Intent(key);
        intent.putExtra(StateBroadcastReceiver.ID_EXTRA, id);
        intent.putExtra(StateBroadcastReceiver.STATE_EXTRA, state);
        return intent;
    }

    /**
     * Convenience overload using the application object. It works only once
     * NieApplication.getInstance() returns a live application.
     */
    public static GlobalBroadcastManager getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    /**
     * Synchronized so that two threads racing on the first call still create one instance. The
     * context argument matters only on that first call; later callers get the existing instance
     * whatever context they pass.
     */
    public static synchronized GlobalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalBroadcastManager(context);
        }
        return instance;
    }

    /**
     * Action names are prefixed with the full class name so they cannot clash with other local
     * broadcasts. Filters match action strings exactly, so each constant below selects only its
     * own event.
     */
    private static final String ACTION_THREAD_SET_FEATURED = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_THREAD_SET_FEATURED";

    /**
     * The sender writes the id under the "thread_id" key, and this receiver reads it back under
     * the same key. A null or empty id is dropped silently, so onThreadFeatured always gets a
     * non-empty id.
     */
    public static abstract class ThreadFeaturedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("thread_id");
            if (!TextUtils.isEmpty(id)) {
                onThreadFeatured(id);
            }
        }
        public abstract void onThreadFeatured(String threadId);
    }

    /**
     * The receiver stays registered, and referenced by the local broadcast manager, until it is
     * passed to unregisterReceiver or unregisterReceivers.
     */
    public void registerThreadFeaturedReceiver(ThreadFeaturedReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_THREAD_SET_FEATURED);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Queued rather than delivered inline, so receivers run later on the main thread, not inside
     * this call.
     */
    public void sendThreadFeatured(String threadId) {
        Intent intent = new Intent(ACTION_THREAD_SET_FEATURED);
        intent.putExtra("thread_id", threadId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_THREAD_SET_TOP = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_THREAD_SET_TOP";

    /**
     * Same shape as the featured-thread receiver: the id comes from "thread_id", and empty or
     * missing ids never reach onThreadTop.
     */
    public static abstract class ThreadTopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("thread_id");
            if (!TextUtils.isEmpty(id)) {
                onThreadTop(id);
            }
        }
        public abstract void onThreadTop(String threadId);
    }

    public void registerThreadTopReceiver(ThreadTopReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_THREAD_SET_TOP);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * The id is not checked here; a null or empty id is filtered out on the receiving side.
     */
    public void sendThreadSetTop(String threadId) {
        Intent intent = new Intent(ACTION_THREAD_SET_TOP);
        intent.putExtra("thread_id", threadId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_THREAD_DELETE = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_THREAD_DELETE";

    /**
     * Deletion notice keyed by "thread_id". A null or empty id produces no callback, so listeners
     * can use the id directly.
     */
    public static abstract class ThreadDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("thread_id");
            if (!TextUtils.isEmpty(id)) {
                onThreadDeleted(id);
            }
        }
        public abstract void onThreadDeleted(String threadId);
    }

    public void registerThreadDeleteReceiver(ThreadDeleteReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_THREAD_DELETE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Receivers registered through registerThreadDeleteReceiver get this after the current
     * main-thread work finishes.
     */
    public void sendThreadDelete(String threadId) {
        Intent intent = new Intent(ACTION_THREAD_DELETE);
        intent.putExtra("thread_id", threadId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_THREAD_BLOCKED = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_THREAD_BLOCKED";

    /**
     * Blocked-thread notice with the same "thread_id" key and the same empty-id filter as the
     * other thread receivers.
     */
    public static abstract class ThreadBlockedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("thread_id");
            if (!TextUtils.isEmpty(id)) {
                onThreadBlocked(id);
            }
        }
        public abstract void onThreadBlocked(String threadId);
    }

    public void registerThreadBlockedReceiver(ThreadBlockedReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_THREAD_BLOCKED);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendThreadBlocked(String threadId) {
        Intent intent = new Intent(ACTION_THREAD_BLOCKED);
        intent.putExtra("thread_id", threadId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A payload-free signal: the intent carries only the action, so listeners must reload the
     * friend list themselves.
     */
    private static final String ACTION_FRIEND_LIST_UPDATED = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_FRIEND_LIST_UPDATED";

    /**
     * Ignores the intent's contents entirely; any intent with this action triggers
     * onFriendListUpdated.
     */
    public static abstract class FriendListUpdatedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onFriendListUpdated();
        }

        protected abstract void onFriendListUpdated();
    }

    /**
     * Building an empty filter and then calling addAction matches the same intents as passing the
     * action to the IntentFilter constructor, as other register methods do.
     */
    public void registerFriendListUpdatedReceiver(FriendListUpdatedReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_FRIEND_LIST_UPDATED);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendFriendListUpdated() {
        Intent intent = new Intent(ACTION_FRIEND_LIST_UPDATED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_CLOSE_FIND_FRIENDS_AND_COMPLETE_INFO = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_CLOSE_FIND_FRIENDS_AND_COMPLETE_INFO";

    /**
     * Signal with no extras; every matching intent calls onCloseFindFriends.
     */
    public static abstract class CloseFindFriendsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCloseFindFriends();
        }

        protected abstract void onCloseFindFriends();
    }

    public void registerCloseFindFriendsReceiver(CloseFindFriendsReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_CLOSE_FIND_FRIENDS_AND_COMPLETE_INFO);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendCloseFindFriends() {
        Intent intent = new Intent(ACTION_CLOSE_FIND_FRIENDS_AND_COMPLETE_INFO);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_COMMENT_DELETE = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_COMMENT_DELETE";

    /**
     * The id key is a public static field so the sender below can use the same key. Its value,
     * "id", matches StateBroadcastReceiver's key, but the two never mix because their actions
     * differ.
     */
    public static abstract class CommentDeleteReceiver extends BroadcastReceiver {
        public static String ID_EXTRA = "id";

        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra(ID_EXTRA);
            if (!TextUtils.isEmpty(id)) {
                onCommentDeleted(id);
            }
        }
        public abstract void onCommentDeleted(String commentId);
    }

    /**
     * The id is written under CommentDeleteReceiver.ID_EXTRA. A null or empty id reaches receivers
     * but is dropped there.
     */
    public void sendCommentDelete(String id) {
        Intent intent = new Intent(ACTION_COMMENT_DELETE);
        intent.putExtra(CommentDeleteReceiver.ID_EXTRA, id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void registerCommentDeleteReceiver(CommentDeleteReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_COMMENT_DELETE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    private static final String SERVER_OBJECT_DELETION = "com.netease.nieapp.widget.GlobalBroadcastManager.SERVER_OBJECT_DELETION";

    /**
     * Shares the "id" key convention with CommentDeleteReceiver; a null or empty id is ignored
     * before onServerObjectDeleted.
     */
    public static abstract class ServerObjectDeletionReceiver extends BroadcastReceiver {
        public static String ID_EXTRA = "id";

        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra(ID_EXTRA);
            if (!TextUtils.isEmpty(id)) {
                onServerObjectDeleted(id);
            }
        }

        public abstract void onServerObjectDeleted(String objectId);
    }

    /**
     * Sender counterpart; changing ServerObjectDeletionReceiver.ID_EXTRA changes both sides at
     * once because both read the same field.
     */
    public void sendServerObjectDeletion(String id) {
        Intent intent = new Intent(SERVER_OBJECT_DELETION);
        intent.putExtra(ServerObjectDeletionReceiver.ID_EXTRA, id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void registerServerObjectDeletionReceiver(ServerObjectDeletionReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SERVER_OBJECT_DELETION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    private static final String ACTION_MORE_REGION_TIP_DISPLAY = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_MORE_REGION_TIP_DISPLAY";

    /**
     * Sent with true when the main screen's "more regions" tip starts showing and false when it
     * has faded out.
     */
    public void sendMoreRegionTipDisplayBroadcast(boolean display) {
        // The flag is written under the "display" key as a boolean extra.
        Intent intent = new Intent(ACTION_MORE_REGION_TIP_DISPLAY);
        intent.putExtra("display", display);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_NEW_DAY_COMES = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_NEW_DAY_COMES";

    /**
     * Signal without data: each intent with the new-day action calls onNewDay once.
     */
    public static abstract class NewDayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNewDay();
        }

        protected abstract void onNewDay();
    }

    public void registerNewDayReceiver(NewDayReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_NEW_DAY_COMES);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Fires only when some code calls it; nothing in this class schedules it.
     */
    public void sendNewDay() {
        Intent intent = new Intent(ACTION_NEW_DAY_COMES);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_USER_INFO_UPDATED = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_USER_INFO_UPDATED";

    /**
     * Payload-free notice; receivers must fetch the new user info themselves.
     */
    public static abstract class UserInfoUpdatedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUserInfoUpdated();
        }

        protected abstract void onUserInfoUpdated();
    }

    public void registerUserInfoUpdatedReceiver(UserInfoUpdatedReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_USER_INFO_UPDATED);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendUserInfoUpdated() {
        Intent intent = new Intent(ACTION_USER_INFO_UPDATED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_REMAIN_DIAMONDS_TASK_COUNT = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_REMAIN_DIAMONDS_TASK_COUNT";

    /**
     * The count defaults to 0 when the extra is missing. The callback runs only while
     * AppConstants.debugEnabled is true; with the flag off the broadcast is still delivered but
     * has no effect.
     */
    public static abstract class RemainDiamondsTaskReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int taskCount = intent.getIntExtra("remain_diamonds_task_count", 0);
            if (AppConstants.debugEnabled) {
                onRemainDiamondsTaskCount(taskCount);
            }
        }

        protected abstract void onRemainDiamondsTaskCount(int taskCount);
    }

    /**
     * Registered through the shared registerActionReceiver helper, which builds a single-action
     * filter.
     */
    public void registerRemainDiamondsReceiver(RemainDiamondsTaskReceiver receiver) {
        registerActionReceiver(ACTION_REMAIN_DIAMONDS_TASK_COUNT, receiver);
    }

    public void sendRemainDiamondsTaskCount(int count) {
        Intent intent = new Intent(ACTION_REMAIN_DIAMONDS_TASK_COUNT);
        intent.putExtra("remain_diamonds_task_count", count);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_PUSH_INFO_VERSION = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_PUSH_INFO_VERSION";

    /**
     * The action check means onPushInfoChanged fires only for this action, even if the receiver is
     * registered with a broader filter.
     */
    public static abstract class PushInfoVersionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_PUSH_INFO_VERSION)) {
                onPushInfoChanged();
            }
        }

        public abstract void onPushInfoChanged();
    }

    public void registerPushInfoVersionReceiver(PushInfoVersionReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PUSH_INFO_VERSION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendPushInfoVersion() {
        Intent intent = new Intent(ACTION_PUSH_INFO_VERSION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Payload-free. The action constant is declared just below, which is fine because static
     * constants do not depend on declaration order here.
     */
    public static abstract class PigeonConnectedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPigeonConnected();
        }

        public abstract void onPigeonConnected();
    }

    private static final String ACTION_PIGEON_CONNECTED = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_PIGEON_CONNECTED";

    public void registerPigeonConnectedReceiver(PigeonConnectedReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_PIGEON_CONNECTED);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendPigeonConnected() {
        Intent intent = new Intent(ACTION_PIGEON_CONNECTED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Message-version signal. The receiver class below checks the action again before calling
     * back.
     */
    private static final String ACTION_MY_MESSAGE_VERSION = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_MY_MESSAGE_VERSION";

    public void registerMyMessageVersionReceiver(MyMessageVersionReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_MY_MESSAGE_VERSION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Calls onMyMessageVersionChanged only for the message-version action, so registering it under
     * another filter has no effect.
     */
    public static abstract class MyMessageVersionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_MY_MESSAGE_VERSION)) {
                onMyMessageVersionChanged();
            }
        }

        public abstract void onMyMessageVersionChanged();
    }

    public void sendMyMessageVersion() {
        Intent intent = new Intent(ACTION_MY_MESSAGE_VERSION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_FRIEND_REQUEST_ACCEPTED = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_FRIEND_REQUEST_ACCEPTED";

    /**
     * The uid is passed on unchecked, so onFriendRequestAccepted may receive null if the sender
     * supplied null.
     */
    public static abstract class FriendRequestAcceptedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the same "new_friend_uid" key that sendFriendRequestAccepted writes.
            onFriendRequestAccepted(intent.getStringExtra("new_friend_uid"));
        }

        protected abstract void onFriendRequestAccepted(String newFriendUid);
    }

    public void registerFriendRequestAcceptedReceiver(FriendRequestAcceptedReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_FRIEND_REQUEST_ACCEPTED);

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendFriendRequestAccepted(String userId) {
        Intent intent = new Intent(ACTION_FRIEND_REQUEST_ACCEPTED);
        intent.putExtra("new_friend_uid", userId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_NETWORK_STATE_CHANGED = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_NETWORK_STATE_CHANGED";

    /**
     * The broadcast carries no data. The connection state is read from ConnectivityManager when
     * the intent is delivered, so it reflects the network at delivery time, not at send time. Any
     * connected network other than Wi-Fi, including non-mobile types, is reported through
     * onMobileConnected.
     */
    public static abstract class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns null when there is no active network, which takes the onDisconnected branch
            // just as a network that is not connected does.
            NetworkInfo info = manager.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    onWifiConnected();
                }
                else {
                    onMobileConnected();
                }
            }
            else {
                onDisconnected();
            }
        }

        /**
         * All three hooks have empty defaults, so a subclass overrides only the states it cares
         * about.
         */
        protected void onWifiConnected() {

        }

        protected void onMobileConnected() {

        }

        protected void onDisconnected() {

        }
    }

    public void registerNetworkStateReceiver(NetworkStateReceiver networkStateReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_NETWORK_STATE_CHANGED);
        LocalBroadcastManager.getInstance(context).registerReceiver(networkStateReceiver, filter);
    }

    /**
     * Sends a bare trigger; the receiver works out the actual state itself.
     */
    public void sendNetworkStateChanged() {
        Intent intent = new Intent(ACTION_NETWORK_STATE_CHANGED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_FLOWERS_COUNT = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_FLOWERS_COUNT";
    private static final String ACTION_FLOWERS_COUNT_OLD = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_FLOWERS_COUNT_OLD";
    private static final String ACTION_DIAMONDS_COUNT = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_DIAMONDS_COUNT";
    private static final String ACTION_DIAMONDS_REWARD_COUNT = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_DIAMONDS_REWARD_COUNT";

    /**
     * A missing count reads as 0. Unlike the diamond receivers, this one calls back regardless of
     * the debug flag.
     */
    public static abstract class FlowersCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int flowers_count = intent.getIntExtra("current_flowers_count", 0);
            onFlowersCount(flowers_count);
        }

        protected abstract void onFlowersCount(int flowers_count);
    }

    /**
     * The callback takes the login reward first and the current count second, the reverse of
     * sendFlowersCountOld's parameters. For example, sendFlowersCountOld(30, 5) ends in
     * onFlowersCountOld(5, 30). Both values default to 0 when missing.
     */
    public static abstract class FlowersCountOldReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int login_rewarded_flowers_count = intent.getIntExtra("login_rewarded_flowers_count", 0);
            int current_flowers_count = intent.getIntExtra("current_flowers_count", 0);
            onFlowersCountOld(login_rewarded_flowers_count, current_flowers_count);
        }

        protected abstract void onFlowersCountOld(int login_rewarded_flowers_count, int current_flowers_count);
    }

    /**
     * The reward defaults to 0 when missing and reaches onLoginRewardedDiamonds only while
     * AppConstants.debugEnabled is true.
     */
    public static abstract class LoginRewardedDiamondsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int login_reward_diamonds_count = intent.getIntExtra("login_rewarded_diamonds_count",0);
            if (AppConstants.debugEnabled) {
                onLoginRewardedDiamonds(login_reward_diamonds_count);
            }
        }

        protected abstract void onLoginRewardedDiamonds(int login_reward_diamonds_count);
    }

    /**
     * Same debug gate as the other diamond receivers: with AppConstants.debugEnabled false,
     * onDiamondsCount is never called.
     */
    public static abstract class DiamondsCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int current_diamonds_count = intent.getIntExtra("current_diamonds_count", 0);
            if (AppConstants.debugEnabled) {
                onDiamondsCount(current_diamonds_count);
            }
        }

        protected abstract void onDiamondsCount(int current_diamonds_count);
    }

    public void registerFlowersCountReceiver(FlowersCountReceiver receiver) {
        registerActionReceiver(ACTION_FLOWERS_COUNT, receiver);
    }

    public void registerFlowersCountOldReceiver(FlowersCountOldReceiver receiver) {
        registerActionReceiver(ACTION_FLOWERS_COUNT_OLD, receiver);
    }

    public void registerDiamondsCountReceiver(DiamondsCountReceiver receiver) {
        registerActionReceiver(ACTION_DIAMONDS_COUNT, receiver);
    }

    public void registerLoginRewardedDiamondsReceiver(LoginRewardedDiamondsReceiver receiver) {
        // Login-reward receivers listen on the diamond reward action, which
        // sendDiamondsRewardCount fills in.
        registerActionReceiver(ACTION_DIAMONDS_REWARD_COUNT, receiver);
    }

    public void sendFlowersCount(int current_flowers_count) {
        Intent intent = new Intent(ACTION_FLOWERS_COUNT);
        intent.putExtra("current_flowers_count", current_flowers_count);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The parameter order is current then reward, while the extras are keyed by name, so the order
     * only matters for callers; see FlowersCountOldReceiver for how the two values come out.
     */
    public void sendFlowersCountOld(int current_flowers_count, int login_rewarded_flowers_count) {
        Intent intent = new Intent(ACTION_FLOWERS_COUNT_OLD);
        intent.putExtra("current_flowers_count", current_flowers_count);
        intent.putExtra("login_rewarded_flowers_count", login_rewarded_flowers_count);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendDiamondsRewardCount(int login_rewarded_diamonds_count) {
        Intent intent = new Intent(ACTION_DIAMONDS_REWARD_COUNT);
        intent.putExtra("login_rewarded_diamonds_count", login_rewarded_diamonds_count);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendDiamondsCount(int current_diamonds_count) {
        Intent intent = new Intent(ACTION_DIAMONDS_COUNT);
        intent.putExtra("current_diamonds_count", current_diamonds_count);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_UPLOAD_PHOTO_EVENT = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_UPLOAD_PHOTO_EVENT";

    /**
     * One action carries four kinds of upload event, chosen by the "type" string extra. The
     * strings "progress", "success", "failed" and "retry" must match the senders below. Every kind
     * carries the source uri, and a type other than these four calls no callback.
     */
    public static abstract class UploadPhotoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Uri uri = intent.getParcelableExtra("uri");
            if (intent.getStringExtra("type").equals("progress")) {
                // Progress defaults to 0 when missing; its range is whatever the progress sender
                // supplies.
                int progress = intent.getIntExtra("progress", 0);
                onUploadProgress(uri, progress);
            }
            else if (intent.getStringExtra("type").equals("success")) {
                // The uploaded image is passed on as read and may be null if the sender passed
                // null.
                Image uploadedImage = intent.getParcelableExtra("uploaded_image");
                onUploadSuccess(uri, uploadedImage);
            }
            else if (intent.getStringExtra("type").equals("failed")) {
                // A missing reason reads as -1, which receivers can treat as unknown.
                int reason = intent.getIntExtra("reason", -1);
                onUploadFailed(uri, reason);
            }
            else if (intent.getStringExtra("type").equals("retry")) {
                onUploadRetry(uri);
            }
        }

        public abstract void onUploadFailed(Uri uri, int reason);

        public abstract void onUploadRetry(Uri uri);

        public abstract void onUploadProgress(Uri uri, int progress);

        public abstract void onUploadSuccess(Uri uri, Image image);
    }

    public void registerUploadPhotoReceiver(UploadPhotoReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_UPLOAD_PHOTO_EVENT);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Each of the four senders writes the same "uri" and "type" keys, plus the one extra its event
     * needs.
     */
    public void sendUploadPhotoProgress(Uri uri, int progress) {
        Intent intent = new Intent(ACTION_UPLOAD_PHOTO_EVENT);
        intent.putExtra("uri", uri);
        intent.putExtra("type", "progress");
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendUploadPhotoSuccess(Uri uri, Image uploadedImage) {
        Intent intent = new Intent(ACTION_UPLOAD_PHOTO_EVENT);
        intent.putExtra("uri", uri);
        intent.putExtra("type", "success");
        intent.putExtra("uploaded_image", uploadedImage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendUploadPhotoFailed(Uri uri, int reason) {
        Intent intent = new Intent(ACTION_UPLOAD_PHOTO_EVENT);
        intent.putExtra("uri", uri);
        intent.putExtra("type", "failed");
        intent.putExtra("reason", reason);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendUploadPhotoRetry(Uri uri) {
        Intent intent = new Intent(ACTION_UPLOAD_PHOTO_EVENT);
        intent.putExtra("uri", uri);
        intent.putExtra("type", "retry");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_PHOTO_DELETE = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_PHOTO_DELETE";

    /**
     * Two deletion kinds share one action. The "deleted_image" extra is checked first, and
     * "deleted_upload_image" is used only when it is absent. If both are absent, no callback runs.
     */
    public static abstract class PhotoDeleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Image photo = intent.getParcelableExtra("deleted_image");
            if (photo != null) {
                onPhotoDeleted(photo);
            } else {
                UserGalleryUploader.UploadImage uploadImage = intent.getParcelableExtra("deleted_upload_image");
                if (uploadImage != null) {
                    onUploadImageDeleted(uploadImage);
                }
            }
        }

        public abstract void onPhotoDeleted(Image image);

        public abstract void onUploadImageDeleted(UserGalleryUploader.UploadImage uploadImage);
    }

    /**
     * Both photo-delete senders use this action, so one registration gets both deleted photos and
     * deleted pending uploads.
     */
    public void registerPhotoDeleteReceiver(PhotoDeleteReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_PHOTO_DELETE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Photo deletions go through sendBroadcastSync rather than sendBroadcast, which every other sender in this class
     * uses.
     */
    public void sendPhotoDeleted(Image photo) {
        Intent intent = new Intent(ACTION_PHOTO_DELETE);
        intent.putExtra("deleted_image", photo);
        // Matching receivers run on the calling thread before this call returns. Any list a
        // receiver updates is therefore already changed when sendPhotoDeleted returns.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }

    /**
     * Sets only "deleted_upload_image", so receivers skip the photo branch and call
     * onUploadImageDeleted. Delivery is synchronous, as in sendPhotoDeleted.
     */
    public void sendUploadImagePhotoDeleted(UserGalleryUploader.UploadImage uploadImage) {
        Intent intent = new Intent(ACTION_PHOTO_DELETE);
        intent.putExtra("deleted_upload_image", uploadImage);
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }

    private static final String ACTION_ADD_FRIEND_REQUEST = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_ADD_FRIEND_REQUEST";

    /**
     * No extras; each delivery calls onAddFriendRequest once.
     */
    public static abstract class AddFriendRequestReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            onAddFriendRequest();
        }

        protected abstract void onAddFriendRequest();
    }

    public void registerAddFriendRequestReceiver(AddFriendRequestReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_ADD_FRIEND_REQUEST);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendAddFriendRequest() {
        Intent intent = new Intent(ACTION_ADD_FRIEND_REQUEST);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_PLAY_VIDEO = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_PLAY_VIDEO";

    /**
     * Reuses StateBroadcastReceiver's integer slot as the playback position. A missing extra
     * arrives as -1.
     */
    public static abstract class PlayVideoReceiver extends StateBroadcastReceiver {
        @Override
        public void onStateChanged(String id, int state) {
            onPlayVideo(id, state);
        }

        public abstract void onPlayVideo(String videoId, int position);
    }

    public void registerPlayVideoReceiver(PlayVideoReceiver receiver) {
        registerActionReceiver(ACTION_PLAY_VIDEO, receiver);
    }

    /**
     * The position goes in as the state value, so it survives as an ordinary int.
     */
    public void sendPlayVideo(String videoId, int position) {
        sendIdStateBroadcast(ACTION_PLAY_VIDEO, videoId, position);
    }

    private static final String ACTION_COMMENT = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_COMMENT";

    /**
     * The integer state carries the comment count for the content with the given id.
     */
    public static abstract class CommentReceiver extends StateBroadcastReceiver {
        @Override
        public void onStateChanged(String id, int state) {
            onComment(id, state);
        }

        public abstract void onComment(String id, int commentsNum);
    }

    public void registerCommentReceiver(CommentReceiver receiver) {
        registerActionReceiver(ACTION_COMMENT, receiver);
    }

    /**
     * Goes through the shared id-and-state intent; nothing here checks the id.
     */
    public void sendCommentEvent(String id, int commentsNum) {
        sendIdStateBroadcast(ACTION_COMMENT, id, commentsNum);
    }

    private static final String ACTION_LIKE_COUNT = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_LIKE_COUNT";

    /**
     * The integer state carries the like count, which is -1 if the extra is absent.
     */
    public static abstract class LikeCountReceiver extends StateBroadcastReceiver {
        @Override
        public void onStateChanged(String id, int state) {
            onLikeCount(id, state);
        }

        public abstract void onLikeCount(String id, int likesNum);
    }

    public void registerLikeCountReceiver(LikeCountReceiver receiver) {
        registerActionReceiver(ACTION_LIKE_COUNT, receiver);
    }

    private static final String ACTION_LIKE = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_LIKE";

    /**
     * Decodes the packed state written by sendLikeState. Bit 1 gives liked and bit 0 gives
     * previousLiked. For example, state 2 (binary 10) gives liked true and previousLiked false,
     * while state 1 gives liked false and previousLiked true. A missing extra reads as -1 and
     * decodes as both true.
     */
    public static abstract class LikeReceiver extends StateBroadcastReceiver {
        @Override
        public void onStateChanged(String id, int state) {
            // Both overloads run on every broadcast, in this order, so a subclass overrides
            // whichever one it needs.
            onLikeChanged(id, ((state >> 1) != 0));
            onLikeChanged(id, ((state >> 1) != 0), ((state & 1) != 0));
        }

        /**
         * Empty defaults; overriding neither overload leaves the receiver with no effect.
         */
        public void onLikeChanged(String id, Boolean liked) {
            // empty body
        }

        public void onLikeChanged(String id, Boolean liked, Boolean previousLiked) {
            // empty body
        }
    }

    public void registerLikeReceiver(LikeReceiver receiver) {
        registerActionReceiver(ACTION_LIKE, receiver);
    }

    /**
     * Like counts use their own action, separate from the like-state action below, so a
     * LikeReceiver never sees count broadcasts.
     */
    public void sendLikeCount(String id, int likesNum) {
        sendIdStateBroadcast(ACTION_LIKE_COUNT, id, likesNum);
    }

    /**
     * Always reports previousLiked as false. sendLike(id, true) sends state 2 and sendLike(id,
     * false) sends state 0.
     */
    public void sendLike(String id, boolean liked) {
        sendLikeState(id, liked, false);
    }

    public void sendLikeState(String id, boolean liked, boolean previousLiked) {
        // The only sender here that rejects a null id; the failure happens before anything is
        // broadcast.
        if (id == null) {
            throw new IllegalArgumentException("id should never be null");
        }
        Intent intent = new Intent(ACTION_LIKE);
        intent.putExtra(StateBroadcastReceiver.ID_EXTRA, id);
        // Bit 1 carries "liked", bit 0 carries "previousLiked".
        intent.putExtra(StateBroadcastReceiver.STATE_EXTRA, ((liked ? 1 : 0) << 1) | (previousLiked ? 1 : 0));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_BOOKMARK = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_BOOKMARK";

    /**
     * Any nonzero state counts as bookmarked. That includes -1, which is what a missing state
     * extra reads as.
     */
    public static abstract class BookmarkReceiver extends StateBroadcastReceiver {
        @Override
        public void onStateChanged(String id, int state) {
            onBookmarkChanged(id, state != 0);
        }

        public abstract void onBookmarkChanged(String id, Boolean bookmarked);
    }

    public void registerBookmarkReceiver(BookmarkReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BOOKMARK);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Encodes the flag as 1 or 0 in the shared state slot.
     */
    public void sendBookmark(String id, boolean bookmarked) {
        sendIdStateBroadcast(ACTION_BOOKMARK, id, bookmarked ? 1 : 0);
    }

    /**
     * Drops the event when the parceled lineup is missing or has a null lineUpId, so
     * onLineUpUploaded always gets a lineup with an id.
     */
    public static abstract class LineUpUploadSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            QnLineUp lineUp = intent.getParcelableExtra("lineup");
            if (lineUp != null && lineUp.lineUpId != null) {
                onLineUpUploaded(lineUp);
            }
        }

        public abstract void onLineUpUploaded(QnLineUp lineUp);
    }

    public void registerLineUpUploadSuccessReceiver(LineUpUploadSuccessReceiver receiver) {
        // The action constant is declared further down, next to the other lineup actions.
        registerActionReceiver(ACTION_L10_LINE_UP_UPLOAD_SUCCESS, receiver);
    }

    public void sendLineUpUploadSuccess(QnLineUp lineUp) {
        Intent intent = new Intent(ACTION_L10_LINE_UP_UPLOAD_SUCCESS);
        intent.putExtra("lineup", lineUp);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The action string does not match the constant's name. It is still a different string from
     * ACTION_ADD_FRIEND_REQUEST, and filters match exactly, so the two events never cross.
     */
    private static final String ACTION_FRIEND_REQUEST_COUNT_UPDATED = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_ADD_FRIEND_REQUEST_COUNT_UPDATED";

    public static abstract class FriendRequestCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onFriendRequestCountUpdated();
        }

        protected abstract void onFriendRequestCountUpdated();
    }

    public void registerFriendRequestCountReceiver(FriendRequestCountReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_FRIEND_REQUEST_COUNT_UPDATED);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendFriendRequestCountUpdated() {
        Intent intent = new Intent(ACTION_FRIEND_REQUEST_COUNT_UPDATED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_SHARE_RESULT = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_SHARE_RESULT";

    /**
     * The extras are keyed "1" and "2", which must match sendShareResult. A missing success flag
     * reads as false, so it counts as a failed share.
     */
    public static abstract class ShareResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String contentId = intent.getStringExtra("1");
            boolean success = intent.getBooleanExtra("2", false);
            onShareResult(contentId, success);
        }

        protected abstract void onShareResult(String contentId, boolean success);
    }

    public void registerShareResultReceiver(ShareResultReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_SHARE_RESULT);

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendShareResult(String contentId, boolean success) {
        Intent intent = new Intent(ACTION_SHARE_RESULT);
        intent.putExtra("1", contentId);
        intent.putExtra("2", success);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Action names for wall-image events follow. The extra keys after them are namespaced the same
     * way so they cannot collide with other extras.
     */
    private static final String ACTION_SUCCESS_UPLOAD_SHOW_WALL_IMAGE = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_SUCCESS_UPLOAD_SHOW_WALL_IMAGE";
    private static final String ACTION_DELETE_SHOW_WALL_IMAGE = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_DELETE_SHOW_WALL_IMAGE";
    private static final String ACTION_CANCEL_UPLOAD_SHOW_WALL_IMAGE = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_CANCEL_UPLOAD_SHOW_WALL_IMAGE";

    private static final String SUCCESS_UPLOAD_SHOW_WALL_IMAGE_TASK_ID = "com.netease.nieapp.widget.GlobalBroadcastManager.SUCCESS_UPLOAD_SHOW_WALL_IMAGE_TASK_ID";
    private static final String SUCCESS_UPLOAD_SHOW_WALL_IMAGE_ID = "com.netease.nieapp.widget.GlobalBroadcastManager.SUCCESS_UPLOAD_SHOW_WALL_IMAGE_ID";
    private static final String SUCCESS_UPLOAD_SHOW_WALL_IMAGE_URL = "com.netease.nieapp.widget.GlobalBroadcastManager.SUCCESS_UPLOAD_SHOW_WALL_IMAGE_URL";
    private static final String SUCCESS_UPLOAD_SHOW_WALL_IMAGE_SHARE_DATA = "com.netease.nieapp.widget.GlobalBroadcastManager.SUCCESS_UPLOAD_SHOW_WALL_IMAGE_SHARE_DATA";

    private static final String DELETE_SHOW_WALL_IMAGE_ID = "com.netease.nieapp.widget.GlobalBroadcastManager.DELETE_SHOW_WALL_IMAGE_ID";

    private static final String CANCEL_UPLOAD_SHOW_WALL_IMAGE_TASK_ID = "com.netease.nieapp.widget.GlobalBroadcastManager.CANCEL_UPLOAD_SHOW_WALL_IMAGE_TASK_ID";

    /**
     * Unpacks the task id, the image id, the image url and the share data. The task id defaults to
     * 0 when missing, and the others may be null.
     */
    public static abstract class WallImageUploadSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_SUCCESS_UPLOAD_SHOW_WALL_IMAGE)) {
                long taskId = intent.getLongExtra(SUCCESS_UPLOAD_SHOW_WALL_IMAGE_TASK_ID, 0);
                String imageId = intent.getStringExtra(SUCCESS_UPLOAD_SHOW_WALL_IMAGE_ID);
                String imageUrl = intent.getStringExtra(SUCCESS_UPLOAD_SHOW_WALL_IMAGE_URL);
                ShareData shareData = intent.getParcelableExtra(SUCCESS_UPLOAD_SHOW_WALL_IMAGE_SHARE_DATA);
                onWallImageUploaded(taskId, imageId, imageUrl, shareData);
            }
        }

        public abstract void onWallImageUploaded(long taskId, String imageId, String imageUrl, ShareData shareData);

    }

    public void registerWallImageUploadSuccessReceiver(WallImageUploadSuccessReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_SUCCESS_UPLOAD_SHOW_WALL_IMAGE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Goes through NieApplication.getInstance() rather than the stored context.
     * LocalBroadcastManager keeps a single process-wide instance, so this reaches the same
     * receivers.
     */
    public void sendUploadWallImageSuccess(long taskId, String imageId, String imageUrl, ShareData shareData) {
        Intent intent = new Intent(ACTION_SUCCESS_UPLOAD_SHOW_WALL_IMAGE);
        intent.putExtra(SUCCESS_UPLOAD_SHOW_WALL_IMAGE_TASK_ID, taskId);
        intent.putExtra(SUCCESS_UPLOAD_SHOW_WALL_IMAGE_ID, imageId);
        intent.putExtra(SUCCESS_UPLOAD_SHOW_WALL_IMAGE_URL, imageUrl);
        intent.putExtra(SUCCESS_UPLOAD_SHOW_WALL_IMAGE_SHARE_DATA, shareData);
        LocalBroadcastManager.getInstance(NieApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Passes the image id on without an emptiness check, so onWallImageDeleted may receive null.
     */
    public static abstract class DeleteWallImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_DELETE_SHOW_WALL_IMAGE)) {
                String imageId = intent.getStringExtra(DELETE_SHOW_WALL_IMAGE_ID);
                onWallImageDeleted(imageId);
            }
        }

        public abstract void onWallImageDeleted(String imageId);

    }

    public void registerDeleteWallImageReceiver(DeleteWallImageReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_DELETE_SHOW_WALL_IMAGE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendDeleteWallImage(String imageId) {
        Intent intent = new Intent(ACTION_DELETE_SHOW_WALL_IMAGE);
        intent.putExtra(DELETE_SHOW_WALL_IMAGE_ID, imageId);
        LocalBroadcastManager.getInstance(NieApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * A missing task id reads as 0, which receivers cannot tell apart from a real task id of 0.
     */
    public static abstract class CancelWallImageUploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_CANCEL_UPLOAD_SHOW_WALL_IMAGE)) {
                long taskId = intent.getLongExtra(CANCEL_UPLOAD_SHOW_WALL_IMAGE_TASK_ID, 0);
                onCancelWallImageUpload(taskId);
            }
        }

        public abstract void onCancelWallImageUpload(long taskId);

    }

    public void registerCancelWallImageUploadReceiver(CancelWallImageUploadReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_CANCEL_UPLOAD_SHOW_WALL_IMAGE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendCancelUploadWallImage(long taskId) {
        Intent intent = new Intent(ACTION_CANCEL_UPLOAD_SHOW_WALL_IMAGE);
        intent.putExtra(CANCEL_UPLOAD_SHOW_WALL_IMAGE_TASK_ID, taskId);
        LocalBroadcastManager.getInstance(NieApplication.getInstance()).sendBroadcast(intent);
    }

    private static final String ACTION_SYNC_ACT_VIEW_COUNT = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_SYNC_ACT_VIEW_COUNT";

    /**
     * A missing view count reads as 1, not 0. The activity id is passed on unchecked.
     */
    public static abstract class ActViewCountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_SYNC_ACT_VIEW_COUNT)) {
                onActViewCount(intent.getStringExtra("activity_id"), intent.getIntExtra("view_count", 1));
            }
        }

        public abstract void onActViewCount(String activityId, int viewCount);

    }

    public void registerActViewCountReceiver(ActViewCountReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_SYNC_ACT_VIEW_COUNT);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendActViewCount(String activityId, int viewCount) {
        Intent intent = new Intent(ACTION_SYNC_ACT_VIEW_COUNT);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("view_count", viewCount);
        LocalBroadcastManager.getInstance(NieApplication.getInstance()).sendBroadcast(intent);
    }

    private static final String ACTION_SYNC_FAILED_WALL_IMAGE_NUM = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_SYNC_FAILED_WALL_IMAGE_NUM";

    /**
     * Bare signal: receivers recount failed wall images themselves.
     */
    public static abstract class FailedWallImageNumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_SYNC_FAILED_WALL_IMAGE_NUM)) {
                onFailedWallImageNum();
            }
        }

        public abstract void onFailedWallImageNum();

    }

    public void registerFailedWallImageNumReceiver(FailedWallImageNumReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_SYNC_FAILED_WALL_IMAGE_NUM);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendSyncFailedWallImageNum() {
        Intent intent = new Intent(ACTION_SYNC_FAILED_WALL_IMAGE_NUM);
        LocalBroadcastManager.getInstance(NieApplication.getInstance()).sendBroadcast(intent);
    }

    private static final String ACTION_SYNC_CHAT_CONVERSATIONS = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_SYNC_CHAT_CONVERSATIONS";

    /**
     * Bare signal telling receivers to refresh chat conversations.
     */
    public static abstract class ChatConversationsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_SYNC_CHAT_CONVERSATIONS)) {
                onChatConversationsSync();
            }
        }

        public abstract void onChatConversationsSync();

    }

    public void registerChatConversationsReceiver(ChatConversationsReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_SYNC_CHAT_CONVERSATIONS);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendSyncChatConversations() {
        Intent intent = new Intent(ACTION_SYNC_CHAT_CONVERSATIONS);
        LocalBroadcastManager.getInstance(NieApplication.getInstance()).sendBroadcast(intent);
    }

    // Builds the media element of a chat message directly from the message's JSON.
    private static class MediaExtensionDeserializer implements InstanceCreator<MediaExtensionElement> {
        /**
         * The whole chat message's JSON, not just the media part. createInstance digs the nested
         * element out of it.
         */
        private String json;

        public MediaExtensionDeserializer(String json) {
            this.json = json;
        }

        /**
         * Gson calls this whenever it needs a MediaExtensionElement while reading a message. The
         * element is built from the "mMediaExtensionElement" object of the stored JSON. Only an
         * element whose "mType" is 1, with nonzero width and height and non-empty content, gives a
         * filled ImageMediaExtensionElement. Every other case returns an empty one with zero size
         * and null content.
         */
        @Override
        public MediaExtensionElement createInstance(Type type) {
            try {
                // Throws JSONException when the key is missing or is not an object, which sends
                // control to the empty-element return in the catch.
                JSONObject element = new JSONObject(json).getJSONObject("mMediaExtensionElement");
                if (element.getInt("mType") == 1) {
                    int height = element.getInt("mHeight");
                    int width = element.getInt("mWidth");
                    String content = element.getString("mContent");
                    // A width or height of 0, or empty content, falls through to the empty element
                    // at the end, just as a different mType does.
                    if (height != 0 && width != 0 && !TextUtils.isEmpty(content)) {
                        return new ImageMediaExtensionElement(width, height, content);
                    }
                }
            } catch (JSONException e) {
                return new ImageMediaExtensionElement(0, 0, null);
            }
            // The empty element is a placeholder; ChatMessagesReceiver detects its zero size and
            // null content and removes it from the message.
            return new ImageMediaExtensionElement(0, 0, null);
        }
    }

    private static final String ACTION_SYNC_CHAT_MESSAGES = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_SYNC_CHAT_MESSAGES";

    /**
     * Rebuilds a batch of ChatMessage objects from the JSON array string written by the chat
     * senders. It then calls the callback that matches the batch's type number.
     */
    public static abstract class ChatMessagesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_SYNC_CHAT_MESSAGES)) {
                // A missing type reads as -1, which matches neither case below, so the batch is
                // parsed but delivered nowhere.
                int messageType = intent.getIntExtra("chat_message_type", -1);
                String messagesJsonArrayStr = intent.getStringExtra("chat_messages");

                List<ChatMessage> messages = null;
                try {
                    messages = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(messagesJsonArrayStr);
                    GsonBuilder builder = new GsonBuilder();
                    Gson jsonEncoder;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String json = jsonObject.toString();
                        // The creator is bound to one message's JSON, so each iteration registers
                        // a new creator for the current message and builds a fresh Gson. Reusing
                        // one Gson would build every element from the same message.
                        builder.registerTypeAdapter(MediaExtensionElement.class, new MediaExtensionDeserializer(json));
                        jsonEncoder = builder.create();
                        ChatMessage chatMessage = jsonEncoder.fromJson(json, ChatMessage.class);
                        // Clears placeholder media: an image element with zero width or height, or
                        // empty content, is set to null. For example, a message whose element JSON
                        // failed to parse ends up with no media element at all instead of an empty
                        // image.
                        if (chatMessage.getMediaExtensionElement() != null &&
                                chatMessage.getMediaExtensionElement().getType() == MediaExtensionElement.Type.IMAGE) {
                            ImageMediaExtensionElement imageMediaExtensionElement =
                                    (ImageMediaExtensionElement) chatMessage.getMediaExtensionElement();
                            if (imageMediaExtensionElement.getWidth() == 0 ||
                                    imageMediaExtensionElement.getHeight() == 0 ||
                                    TextUtils.isEmpty(imageMediaExtensionElement.getContent())) {
                                chatMessage.setMediaExtensionElement(null);
                            }
                        }
                        messages.add(chatMessage);
                    }

                    // Only types 0 and 1 reach a callback, matching sendChatMessagesType0 and
                    // sendChatMessagesType1.
                    switch (messageType) {
                        case 0:
                            onChatMessagesType0(messages);
                            break;
                        case 1:
                            onChatMessagesType1(messages);
                            break;
                    }

                } catch (IllegalArgumentException | JsonSyntaxException | JSONException e) {
                    // Any parse failure logs the exception and drops the whole batch: since the
                    // switch sits after the loop, no callback runs, even for messages that parsed
                    // before the failure.
                    AppLogger.logException(e);
                }
            }
        }

        public abstract void onChatMessagesType0(List<ChatMessage> messages);

        public abstract void onChatMessagesType1(List<ChatMessage> messages);
    }

    public void registerChatMessagesReceiver(ChatMessagesReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_SYNC_CHAT_MESSAGES);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Serializes with a plain Gson, while the receiving side rebuilds media elements through
     * MediaExtensionDeserializer, so the two must agree on the element's JSON field names.
     */
    public void sendChatMessagesType0(List<ChatMessage> messages) {
        Intent intent = new Intent(ACTION_SYNC_CHAT_MESSAGES);
        intent.putExtra("chat_messages", new Gson().toJson(messages));
        intent.putExtra("chat_message_type", 0);
        LocalBroadcastManager.getInstance(NieApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Identical to the type 0 sender apart from the type number, which decides which callback
     * receivers run.
     */
    public void sendChatMessagesType1(List<ChatMessage> messages) {
        Intent intent = new Intent(ACTION_SYNC_CHAT_MESSAGES);
        intent.putExtra("chat_messages", new Gson().toJson(messages));
        intent.putExtra("chat_message_type", 1);
        LocalBroadcastManager.getInstance(NieApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Used by the lineup upload-success sender and register method above.
     */
    private static final String ACTION_L10_LINE_UP_UPLOAD_SUCCESS = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_L10_LINE_UP_UPLOAD_SUCCESS";

    /**
     * The add and delete actions are shared by LineupChangeReceiver. The QN and G10 deletion
     * actions each have their own receiver class.
     */
    private static final String ACTION_ADD_LINEUP = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_ADD_LINEUP";
    private static final String ACTION_DELETE_LINEUP = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_DELETE_LINEUP";
    private static final String ACTION_QN_LINEUP_DELETE = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_QN_LINEUP_DELETE";
    private static final String ACTION_G10_LINEUP_DELETE = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_G10_LINEUP_DELETE";

    /**
     * Registered under the QN deletion action despite its generic name. An empty or missing
     * "lineup_id" is ignored.
     */
    public static abstract class LineupDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("lineup_id");
            if (!TextUtils.isEmpty(id)) {
                onLineupDeleted(id);
            }
        }
        public abstract void onLineupDeleted(String lineupId);
    }

    /**
     * Same "lineup_id" key and empty-id filter as LineupDeleteReceiver, but on the G10 action, so
     * the two never get each other's events.
     */
    public static abstract class G10LineupDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("lineup_id");
            if (!TextUtils.isEmpty(id)) {
                onG10LineupDeleted(id);
            }
        }
        public abstract void onG10LineupDeleted(String lineupId);
    }

    /**
     * One receiver for both lineup changes. The Lineup travels as Gson JSON under "target", and a
     * missing "mode" reads as 0. The action decides between onLineupAdded and onLineupRemoved, and
     * other actions are ignored.
     */
    public static abstract class LineupChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_ADD_LINEUP) || action.equals(ACTION_DELETE_LINEUP)) {
                String jsonData = intent.getStringExtra("target");
                Lineup lineup = new Gson().fromJson(jsonData, Lineup.class);
                int mode = intent.getIntExtra("mode", 0);
                if (action.equals(ACTION_ADD_LINEUP)) {
                    onLineupAdded(mode, lineup);
                } else if (action.equals(ACTION_DELETE_LINEUP)) {
                    onLineupRemoved(mode, lineup);
                }
            }
        }
        public abstract void onLineupAdded(int updatedMode, Lineup newLineup);
        public abstract void onLineupRemoved(int updatedMode, Lineup removedLineup);
    }

    public void registerLineupDeleteReceiver(LineupDeleteReceiver receiver) {
        registerActionReceiver(ACTION_QN_LINEUP_DELETE, receiver);
    }

    public void sendQnLineupDelete(String id) {
        Intent intent = new Intent(ACTION_QN_LINEUP_DELETE);
        intent.putExtra("lineup_id", id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void registerG10LineupDeleteReceiver(G10LineupDeleteReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_G10_LINEUP_DELETE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendG10LineupDelete(String id) {
        Intent intent = new Intent(ACTION_G10_LINEUP_DELETE);
        intent.putExtra("lineup_id", id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The add flag only picks the action. The lineup JSON and the mode are written the same way
     * for both.
     */
    public void sendLineupChange(boolean add, int mode, Lineup lineup) {
        Intent intent;
        if (add) {
            intent = new Intent(ACTION_ADD_LINEUP);
        } else {
            intent = new Intent(ACTION_DELETE_LINEUP);
        }
        intent.putExtra("target", new Gson().toJson(lineup));
        intent.putExtra("mode", mode);
        LocalBroadcastManager.getInstance(NieApplication.getInstance()).sendBroadcast(intent);
    }

    public void registerLineupChangeReceiver(LineupChangeReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ADD_LINEUP);
        filter.addAction(ACTION_DELETE_LINEUP);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    private static final String REGION_CHANGED_BROADCAST_ARG_GAME = "com.netease.nieapp.widget.GlobalBroadcastManager.REGION_CHANGED_BROADCAST_ARG_GAME";
    private static final String ADD_REGION = "com.netease.nieapp.widget.GlobalBroadcastManager.ADD_REGION";
    private static final String DELETE_REGION = "com.netease.nieapp.widget.GlobalBroadcastManager.DELETE_REGION";

    /**
     * Reads the game list for both region actions, then dispatches by action. The TypeToken keeps
     * the list's element type, so Gson yields Game objects rather than generic maps.
     */
    public static abstract class RegionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String jsonGameList = intent.getStringExtra(REGION_CHANGED_BROADCAST_ARG_GAME);
            ArrayList<Game> games = new Gson().fromJson(jsonGameList, new TypeToken<ArrayList<Game>>() {
            }.getType());

            if (intent.getAction().equals(ADD_REGION)) {
                onRegionAdded(games);
            } else if (intent.getAction().equals(DELETE_REGION)) {
                onRegionRemoved(games);
            }
        }

        public abstract void onRegionRemoved(ArrayList<Game> region);

        public abstract void onRegionAdded(ArrayList<Game> region);
    }

    public void registerRegionChangeReceiver(RegionChangeReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ADD_REGION);
        filter.addAction(GlobalBroadcastManager.DELETE_REGION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Wraps a single game in a one-element list so receivers always get a list.
     */
    public void sendRegionChange(boolean added, Game game) {
        ArrayList<Game> games = new ArrayList<>();
        games.add(game);
        sendRegionChange(added, games);
    }

    public void sendRegionChange(boolean added, ArrayList<Game> games) {
        // Called before the intent is built, for both additions and removals.
        GameZoneListRequest.addLoginHeaders();
        Intent intent;
        if (added) {
            intent = new Intent(ADD_REGION);
        } else {
            intent = new Intent(DELETE_REGION);
        }
        // Serialized as a JSON array of games, which RegionChangeReceiver reads back with its
        // TypeToken.
        intent.putExtra(REGION_CHANGED_BROADCAST_ARG_GAME, new Gson().toJson(games));
        LocalBroadcastManager.getInstance(NieApplication.getInstance()).sendBroadcast(intent);
    }

    private static final String ACTION_VERSION_CONFIG_MODIFIED = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_VERSION_CONFIG_MODIFIED";

    /**
     * Accepts any BroadcastReceiver, because this event has no dedicated receiver class or extras.
     */
    public void registerVersionConfigReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_VERSION_CONFIG_MODIFIED);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendVersionConfigModified() {
        Intent intent = new Intent(ACTION_VERSION_CONFIG_MODIFIED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_SYSTEM_NOTIFICATIONS_VERSION = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_SYSTEM_NOTIFICATIONS_VERSION";

    /**
     * Action-checked like the other version receivers, so only this action calls
     * onSystemNotificationsChanged.
     */
    public static abstract class SystemNotificationsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_SYSTEM_NOTIFICATIONS_VERSION)) {
                onSystemNotificationsChanged();
            }
        }

        public abstract void onSystemNotificationsChanged();
    }

    public void registerSystemNotificationsReceiver(SystemNotificationsReceiver receiver) {
        registerActionReceiver(ACTION_SYSTEM_NOTIFICATIONS_VERSION, receiver);
    }

    public void sendSystemNotificationsVersion() {
        Intent intent = new Intent(ACTION_SYSTEM_NOTIFICATIONS_VERSION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_SEND_ONE_FLOWER_TO_USER = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_SEND_ONE_FLOWER_TO_USER";
    private static final String ACTION_UNREAD_RECEIVED_FLOWERS_COUNT = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_UNREAD_RECEIVED_FLOWERS_COUNT";

    /**
     * A null uid drops the event, and a missing timestamp reads as 0. The keys, including the
     * mixed-case timestamp key, must match sendFlowerToUser exactly.
     */
    public static abstract class SendFlowerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String userId = intent.getStringExtra("send_one_flower_to_user_uid");
            long timestamp = intent.getLongExtra("send_one_flower_to_user_TIMESTAMP", 0);
            if (userId != null) {
                onFlowerSent(userId, timestamp);
            }
        }

        protected abstract void onFlowerSent(String userId, long timestamp);
    }

    public void registerSendFlowerReceiver(SendFlowerReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_SEND_ONE_FLOWER_TO_USER);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendFlowerToUser(String userId, long timestamp) {
        Intent intent = new Intent(ACTION_SEND_ONE_FLOWER_TO_USER);
        intent.putExtra("send_one_flower_to_user_uid", userId);
        intent.putExtra("send_one_flower_to_user_TIMESTAMP", timestamp);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Bare signal: receivers must reload the unread flower count themselves.
     */
    public static abstract class UnreadFlowersReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUnreadFlowersChanged();
        }

        protected abstract void onUnreadFlowersChanged();
    }

    public void registerUnreadFlowersReceiver(UnreadFlowersReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalBroadcastManager.ACTION_UNREAD_RECEIVED_FLOWERS_COUNT);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendUnreadReceivedFlowersCount() {
        Intent intent = new Intent(ACTION_UNREAD_RECEIVED_FLOWERS_COUNT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static final String ACTION_THREAD_UPDATE_REWARD_STATE = "com.netease.nieapp.widget.GlobalBroadcastManager.ACTION_THREAD_UPDATE_REWARD_STATE";

    /**
     * Only the thread id must be non-empty. The reward type is passed on as read and may be null.
     */
    public static abstract class ThreadRewardStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("thread_id");
            String rewardType = intent.getStringExtra("reward_type");
            if (!TextUtils.isEmpty(id)) {
                onRewardStateChanged(id, rewardType);
            }
        }
        protected abstract void onRewardStateChanged(String id, String rewardType);
    }

    public void registerThreadRewardStateReceiver(ThreadRewardStateReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_THREAD_UPDATE_REWARD_STATE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void sendThreadRewardState(String id, String rewardType) {
        Intent intent = new Intent(ACTION_THREAD_UPDATE_REWARD_STATE);
        intent.putExtra("thread_id", id);
        intent.putExtra("reward_type", rewardType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Null-safe; accepts any receiver registered through this class, whatever its action.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    /**
     * Skips both a null array and null entries, so callers can pass fields that may not have been
     * created yet.
     */
    public void unregisterReceivers(BroadcastReceiver... receivers) {
        if (receivers != null) {
            for (BroadcastReceiver receiver : receivers) {
                if (receiver != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                }
            }
        }
    }

    /**
     * Base for the events that carry one string id and one int under fixed keys. The keys are
     * private but still readable by the enclosing class, which uses them in createIdStateIntent
     * and sendLikeState. Subclasses decide what the int means: a position, a count, a flag or
     * packed bits.
     */
    public static abstract class StateBroadcastReceiver extends BroadcastReceiver {

        private static String ID_EXTRA = "id";
        private static String STATE_EXTRA = "state";

        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra(ID_EXTRA);
            // A missing state reads as -1, and each subclass interprets that in its own way: as
            // true in BookmarkReceiver, and as both flags true in LikeReceiver.
            int state = intent.getIntExtra(STATE_EXTRA, -1);
            onStateChanged(id, state);
        }

        public abstract void onStateChanged(String id, int state);
    }

    /**
     * Shared single-action registration, equivalent to the explicit filter code used by the other
     * register methods.
     */
    private void registerActionReceiver(String action, BroadcastReceiver receiver){
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }
}
