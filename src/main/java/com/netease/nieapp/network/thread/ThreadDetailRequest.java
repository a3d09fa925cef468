package com.netease.nieapp.network.thread;

import com.android.volley.DO0QD;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

/**
 * Fetches one thread. The thread id in the URL is the only input.
 */
public class ThreadDetailRequest extends NieAppRequest<Thread> {
    public ThreadDetailRequest(String threadId, DO0QD.QD0QD<Thread> listener, DO0QD.QDDQO errorListener) {
        super(0, ApiUrls.Endpoints.getForumThreadUrl(threadId), null, Thread.class, listener, errorListener);
    }
}
