/*
 * Runs one request with retries and network-aware reloading. Each loader claims its tag in a
 * static map with its own token and cancels the previous holder's requests; results are acted on
 * only while it still holds the tag. Invalid responses and non-fatal errors retry with a doubling
 * delay, up to 60 times, before onFailure is called. A network receiver, registered on each load
 * and unregistered when loading ends, reloads at once when Wi-Fi or mobile data connects.
 */
package com.netease.nieapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.widget.GlobalBroadcastManager;

import java.util.HashMap;

public class RequestLoader {

    /**
     * isValid decides whether a response ends loading, isFatal stops retries for an error, and
     * onFailure runs when retries are used up or an error is fatal.
     */
    public interface RequestCallback<T extends BaseModel> {
        NieAppRequest createRequest(Response.Listener<T> listener,
                Response.ErrorListener errorListener);

        boolean isValid(T t);
        
        boolean isFatal(VolleyError error);

        void onFailure();
    }

    /**
     * Tag strings that callers can pass; because they are not final, any code can reassign them.
     */
    public static String friendsAddOrRemoveKey = "FRIENDS_ADD_OR_REMOVE.";
    public static String showWallKey = "SHOW_WALL.";
    public static String reportKey = "REPORT.";
    /**
     * Maps each tag to the token of the newest loader made with it; entries are replaced, never
     * removed here.
     */
    private static final HashMap<String, Object> pendingRequests = new HashMap<String, Object>();
    private final String tag;
    private final Object token;
    /**
     * retry doubles this before posting, so the waits run 5000, 10000, 20000 ms and so on.
     */
    private int retryDelayMs = 2500;
    private int retriesLeft = 60;
    private Handler handler = new Handler();
    private RequestCallback callback;
    private Response.Listener<BaseModel> successListener;
    private Response.ErrorListener errorListener;
    private GlobalBroadcastManager.NetworkStateReceiver receiver;

    public RequestLoader(RequestCallback callback, String tag) {
        this.tag = tag;
        this.token = new Object();
        // Cancel any request still pending under the same tag.
        Object ghost = pendingRequests.get(this.tag);
        if (ghost != null) {
            RequestManager.getInstance().cancelAll(ghost);
        }
        pendingRequests.put(this.tag, token);
        this.callback = callback;
        successListener = new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {
                // A newer loader has taken the tag, so this one drops the result and stops
                // listening for network changes.
                if (!isCurrent()) {
                    GlobalBroadcastManager.getInstance().unregisterReceivers(
                            receiver);
                    return;
                }
                if (RequestLoader.this.callback.isValid(response)) {
                    GlobalBroadcastManager.getInstance().unregisterReceivers(
                            receiver);
                } else if (retriesLeft > 0) {
                    retry();
                } else {
                    GlobalBroadcastManager.getInstance().unregisterReceivers(
                            receiver);
                    RequestLoader.this.callback
                            .onFailure();
                }
            }
        };
        errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isCurrent()) {
                    GlobalBroadcastManager.getInstance().unregisterReceivers(
                            receiver);
                    return;
                }
                if (retriesLeft > 0 && !RequestLoader.this.callback.isFatal(error)) {
                    retry();
                } else {
                    GlobalBroadcastManager.getInstance().unregisterReceivers(
                            receiver);
                    RequestLoader.this.callback
                            .onFailure();
                }
            }
        };
        receiver = new GlobalBroadcastManager.NetworkStateReceiver() {
            private void reload(boolean resetRetryDelay) {
                if (resetRetryDelay) {
                    // Wi-Fi resets the backoff to 2500 ms, while mobile keeps the current delay;
                    // neither restores retriesLeft.
                    retryDelayMs = 2500;
                }
                // Cancels the in-flight request under this token before queuing a fresh one, so
                // one request stays outstanding.
                RequestManager.getInstance().cancelAll(token);
                load();
            }
            @Override
            protected void onMobileConnected() {
                reload(false);
            }

            @Override
            protected void onDisconnected() {
            }

            @Override
            protected void onWifiConnected() {
                reload(true);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
            }

        };
    }

    private NieAppRequest buildRequest() {
        NieAppRequest request = callback.createRequest(successListener,
                errorListener);
        request.setRetryPolicy(NieAppRequest.LONG_RETRY_POLICY);
        // Tagging with the token lets cancelAll(token) in reload, and a newer loader's
        // constructor, find this request.
        request.setTag(token);
        return request;
    }

    private void retry() {
        retriesLeft--;
        // The float product is cast to int, which clamps at Integer.MAX_VALUE instead of wrapping;
        // 2500 doubled 20 times, 2,621,440,000, is already past that limit.
        retryDelayMs = (int) (retryDelayMs * 2.0F);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                load();
            }
        }, retryDelayMs);
    }

    private boolean isCurrent() {
        // Reference comparison: true only while no later loader has claimed the same tag.
        return pendingRequests.get(tag) == token;
    }

    public static void cancelByTag(String tag) {
        // Cancels the requests but leaves the map entry, so that loader still counts as current.
        Object ghost = pendingRequests.get(tag);
        if (ghost != null) {
            RequestManager.getInstance().cancelAll(ghost);
        }
    }

    public void load() {
        // Unregistering before registering keeps repeated load calls from stacking registrations.
        GlobalBroadcastManager.getInstance()
                .unregisterReceivers(receiver);
        GlobalBroadcastManager.getInstance().registerNetworkStateReceiver(receiver);
        RequestManager.getInstance().addToQueue(buildRequest());
    }
}
