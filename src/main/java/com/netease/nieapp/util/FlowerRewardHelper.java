/*
 * Keeps a process-wide count of the current user's spendable flowers in static fields, fills it
 * from the server, and spends it on rewards. queryFlowers loads one of two request handlers
 * through RequestLoader under a shared tag, and cancelQuery cancels that load. A handler's isValid
 * stores the server count through setFlowers. rewardFlowers lowers the count at once and sends the
 * reward, and it restores the count on error only if no server count arrived in the meantime. The
 * pendingSync flag ties these paths together.
 */
package com.netease.nieapp.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.activity.FlowerBoardActivity;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.flowerboard.FlowerStats;
import com.netease.nieapp.model.flowerboard.FlowersCount;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.network.flowerboard.FlowerBoardStatusRequest;
import com.netease.nieapp.network.flowerboard.FlowerBoardDetailRequest;
import com.netease.nieapp.network.flowerboard.FlowerBoardPostRequest;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;

public class FlowerRewardHelper {

    /**
     * Local flower balance, shared by every caller; only setFlowers broadcasts changes to it.
     */
    private static int flowerCount = 0;
    /**
     * True once a server count has been stored through setFlowers, and false again after a local
     * spend or reset; while it is true, increaseFlowerCount does nothing.
     */
    private static boolean pendingSync = false;
    /**
     * Shared tag, so that cancelQuery cancels whichever handler queryFlowers started.
     */
    private static final String flowerQueryTag = FlowerRewardHelper.class.getCanonicalName() + ".query_flowers";

    public FlowerRewardHelper() {
    }

    public static void cancelQuery() {
        RequestLoader.cancelByTag(flowerQueryTag);
    }

    public static void queryFlowers() {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            // In debug builds only the status is queried; other builds use the post request, whose
            // reply also carries a rewarded count.
            if (AppConstants.debugEnabled) {
                new RequestLoader(new FlowerQueryHandler(user), flowerQueryTag).load();
            } else {
                new RequestLoader(new FlowerBoardRequestHandler(user), flowerQueryTag).load();
            }
        }
    }

    private static void increaseFlowerCount() {
        // A failed reward adds back the flower spent only if the count is still local. Example:
        // the count is 3 and a reward drops it to 2. If the request fails it goes back to 3, but
        // if a query has set the count to 5 first, it stays at 5.
        if (!pendingSync) {
            ++flowerCount;
        }
    }

    public static void reset() {
        flowerCount = 0;
        pendingSync = false;
    }

    public static int getFlowers() {
        return flowerCount;
    }

    public static void setFlowers(int flowers) {
        pendingSync = true;
        // Marks the count as synced even when the value is unchanged, and broadcasts only a real
        // change.
        if (flowerCount != flowers) {
            flowerCount = flowers;
            GlobalBroadcastManager.getInstance().sendFlowersCount(flowers);
        }
    }

    public static void rewardFlowers(String id) {
        // Nothing is sent when the balance is 0 or less or when no user is logged in, so the count
        // never goes below zero through this path.
        if (flowerCount <= 0) {
            return;
        }
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        --flowerCount;
        pendingSync = false;

        FlowerBoardDetailRequest flowerRewardRequest = new FlowerBoardDetailRequest(id, new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                // do nothing!
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the local decrement, subject to the pendingSync rule in
                // increaseFlowerCount.
                increaseFlowerCount();
            }
        });
        flowerRewardRequest.setLoginUser(user);
        RequestManager.getInstance().addToQueue(flowerRewardRequest);
        if (!AppConstants.debugEnabled) {
            MainActivity.onSelectionChanged();
        }
    }

    private static class FlowerBoardRequestHandler implements RequestLoader.RequestCallback<FlowerStats> {

        private LoginUser user;

        FlowerBoardRequestHandler(LoginUser user) {
            this.user = user;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<FlowerStats> listener, Response.ErrorListener errorListener) {
            return new FlowerBoardPostRequest(listener, errorListener).setLoginUser(user);
        }

        @Override
        public void onFailure() {

        }

        @Override
        public boolean isFatal(VolleyError error) {
            // Fatal when the user has logged out or switched since the load began, or when the
            // error is a client error, so a result meant for another account is not applied.
            LoginUser current = LoginManager.getInstance().getCurrentUser();
            return current == null || !current.userId.equals(user.userId) ||
                    NetworkUtils.isClientError(error);
        }

        @Override
        public boolean isValid(FlowerStats response) {
            // This message is rewritten to "ok" before parsing, so the reply is judged the same
            // way as one whose message is "ok".
            if (response.message.equals("already rewarded with flowers")) {
                response.message = "ok";
            }

            ServerResponse<FlowerStats> parsed = new ServerResponse<>(response);

            if (parsed.isSuccess()) {
                FlowerStats value = parsed.getData();
                setFlowers(value.flowersCount);
                // Reward points are saved for MainActivity only when neither the user home page
                // nor the flower board is visible.
                if (!ActivityVisibility.isAnyVisible(NieApplication.getInstance(), UserHomePageActivity.class, FlowerBoardActivity.class)) {
                    MainActivity.saveLoginRewardPoints(value.rewardedFlowersCount);
                }
                GlobalBroadcastManager.getInstance().sendFlowersCountOld(value.flowersCount, value.rewardedFlowersCount);
                // Sent even when setFlowers has already broadcast the same value or skipped it
                // because it was unchanged.
                GlobalBroadcastManager.getInstance().sendFlowersCount(value.flowersCount);
                return true;
            } else {
                return false;
            }
        }
    }

    private static class FlowerQueryHandler implements RequestLoader.RequestCallback<FlowersCount> {

        private LoginUser user;

        FlowerQueryHandler(LoginUser user) {
            this.user = user;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<FlowersCount> listener, Response.ErrorListener errorListener) {
            return new FlowerBoardStatusRequest(listener, errorListener).setLoginUser(user);
        }

        @Override
        public void onFailure() {

        }

        @Override
        public boolean isFatal(VolleyError error) {
            LoginUser current = LoginManager.getInstance().getCurrentUser();
            return current == null || !current.userId.equals(user.userId) ||
                    NetworkUtils.isClientError(error);
        }

        @Override
        public boolean isValid(FlowersCount response) {
            ServerResponse<FlowersCount> parsed = new ServerResponse<>(response);
            if (parsed.isSuccess()) {
                // Stores the server count, which sets pendingSync, so a reward error that comes
                // later will not add a flower back.
                setFlowers(parsed.getData().flowersCount);
                return true;
            } else {
                return false;
            }
        }
    }

}
