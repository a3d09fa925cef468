/*
 * Keeps resending a request built by a RequestProvider until it gets a valid response or an error
 * that the provider declines to retry, with growing delays between attempts. start() registers a
 * network-state receiver, tags the request with this instance's tag and queues it. The two
 * listeners either unregister the receiver when finished or call scheduleRetry, which posts
 * start() again on the Handler after a longer delay. A reconnect on either Wi-Fi or mobile cancels
 * this instance's queued requests and starts again; only Wi-Fi also resets the delay.
 */
package com.netease.nieapp.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.widget.GlobalBroadcastManager;

public class RequestRetrier {
    private static final int INITIAL_DELAY_MS = 2500;
    private static final float BACKOFF_MULTIPLIER = 2f;
    /**
     * Counts remaining retries; the count is checked only on the error path.
     */
    private static final int MAX_RETRIES = 60;

    private int retryDelay = INITIAL_DELAY_MS;
    private int retriesLeft = MAX_RETRIES;
    /**
     * A per-instance tag, so cancelAll removes only the requests queued by this retrier.
     */
    private final Object requestTag = new Object();

    private Handler handler;
    private RequestProvider callback;
    private GlobalBroadcastManager.NetworkStateReceiver networkReceiver;
    private Response.Listener<BaseResponse> listener;
    private Response.ErrorListener errorListener;

    /**
     * createRequest is called for every attempt, so it must return a new request each time, wired
     * to the given listeners.
     */
    public interface RequestProvider {
        public NieAppRequest createRequest(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener);
        public boolean shouldRetryOnError(VolleyError error);
        public boolean isResponseValid(BaseResponse response);
    }

    public RequestRetrier(RequestProvider callback) {
        // The Handler binds to the looper of the constructing thread, so the retrier must be built
        // on a thread that has one, and retries run there.
        handler = new Handler();
        this.callback = callback;

        listener = new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // A response that fails validation is retried without consulting retriesLeft.
                if (RequestRetrier.this.callback.isResponseValid(response)) {
                    GlobalBroadcastManager.getInstance().unregisterReceiver(networkReceiver);
                } else {
                    scheduleRetry();
                }
            }
        };

        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (retriesLeft <= 0 || !RequestRetrier.this.callback.shouldRetryOnError(error)) {
                    GlobalBroadcastManager.getInstance().unregisterReceiver(networkReceiver);
                } else {
                    scheduleRetry();
                }
            }
        };

        networkReceiver = new GlobalBroadcastManager.NetworkStateReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
            }

            @Override
            protected void onDisconnected() {
            }

            @Override
            protected void onMobileConnected() {
                restartRequest(false);
            }

            @Override
            protected void onWifiConnected() {
                restartRequest(true);
            }

            // Cancels requests carrying this tag before start() queues a fresh one, so the
            // reconnect attempt replaces any attempt still in the queue.
            private void restartRequest(boolean shouldResetTiming) {
                if (shouldResetTiming) {
                    retryDelay = INITIAL_DELAY_MS;
                }

                RequestManager.getInstance().cancelAll(requestTag);
                start();
            }
        };
    }

    private void scheduleRetry() {
        retriesLeft--;
        // The delay is multiplied before posting, so the first retry waits 5000 ms, then 10000,
        // then 20000. The compound assignment converts the float product back to int, which caps
        // at Integer.MAX_VALUE instead of wrapping.
        retryDelay *= BACKOFF_MULTIPLIER;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, retryDelay);
    }

    private NieAppRequest buildRequest() {
        final NieAppRequest request = callback.createRequest(listener, errorListener);
        request.setRetryPolicy(NieAppRequest.LONG_RETRY_POLICY);
        request.setTag(requestTag);
        return request;
    }

    public void start() {
        // Unregistering first means repeated calls to start(), including those from retries, leave
        // only one registration of the receiver.
        GlobalBroadcastManager.getInstance().unregisterReceiver(networkReceiver);
        GlobalBroadcastManager.getInstance().registerNetworkStateReceiver(networkReceiver);
        RequestManager.getInstance().addToQueue(buildRequest());
    }
}
