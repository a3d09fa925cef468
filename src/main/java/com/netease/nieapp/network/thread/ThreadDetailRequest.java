/*
 * Fetches one forum thread by its id with no extra parameters, using method code 0, the value of
 * Volley's GET, and parses the reply into a Thread.
 */
package com.netease.nieapp.network.thread;

import com.android.volley.Response;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

public class ThreadDetailRequest extends NieAppRequest<Thread> {
    public ThreadDetailRequest(String threadId, Response.Listener<Thread> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getForumThreadUrl(threadId), null, Thread.class, listener, errorListener);
    }
}
