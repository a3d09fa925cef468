/*
 * Sends an edited thread back to the server. It copies the Thread into a PostDraft, serializes the
 * draft with JsonHelper, stores the result with setBody, and parses the reply into a Thread.
 */
package com.netease.nieapp.network.thread;

import com.android.volley.Response;
import com.netease.nieapp.model.thread.Image;
import com.netease.nieapp.model.thread.PostDraft;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.JsonHelper;

import java.util.ArrayList;

public class ThreadUpdateRequest extends NieAppRequest<Thread> {

    public ThreadUpdateRequest(Thread thread, Response.Listener<Thread> listener, Response.ErrorListener errorListener) {
        super(1, ApiUrls.Endpoints.getMyForumThreadUrl(thread.threadId), null, Thread.class, listener, errorListener);
        PostDraft draft = new PostDraft();
        draft.title = thread.title;
        draft.content = thread.content;

        // Only each image's url is kept. thread.images must not be null, or this loop throws a
        // NullPointerException.
        draft.images = new ArrayList<String>();
        for(Image i : thread.images)
            draft.images.add(i.url);
        // Upload auths and the reward flower count are passed through unchanged.
        draft.fpAuth = thread.uploadAuths;
        draft.rewardFlowerCount = thread.rewardFlowerCount;
        setBody(new JsonHelper().toJson(draft));
    }
}
