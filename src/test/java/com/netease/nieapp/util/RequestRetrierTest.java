/*
 * RequestRetrier asks its provider for a new request on each attempt, and the provider here
 * records each attempt's error listener, so the size of sent counts attempts. start makes the
 * first attempt; an error fired on it, with shouldRetryOnError true, must lead to a second attempt
 * once five seconds of main looper time have passed.
 */
package com.netease.nieapp.util;

import static org.junit.Assert.assertEquals;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.network.NieAppRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RequestRetrierTest {

    @Test
    public void aRetryableErrorSendsTheRequestAgainAfterTheDelay() {
        final List<Response.ErrorListener> sent = new ArrayList<>();
        RequestRetrier retrier = new RequestRetrier(new RequestRetrier.RequestProvider() {
            @Override
            public NieAppRequest createRequest(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
                sent.add(errorListener);
                // Requests stop before they are sent (see the README); the test answers them itself.
                NieAppRequest request = new NieAppRequest(0, "http://127.0.0.1/retry", null, BaseResponse.class, listener, errorListener);
                request.cancel();
                return request;
            }

            @Override
            public boolean shouldRetryOnError(VolleyError error) {
                return true;
            }

            @Override
            public boolean isResponseValid(BaseResponse response) {
                return true;
            }
        });
        retrier.start();

        // The error is delivered by hand through the listener the first attempt received.
        sent.get(0).onErrorResponse(new VolleyError("timeout"));
        // The retry delay has to fall within these five seconds for the count of 2 to hold.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(2, sent.size());
    }
}
