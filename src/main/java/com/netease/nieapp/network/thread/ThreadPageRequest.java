/*
 * Requests the same my-forum-threads URL as ThreadListRequest, but sends only start and span and
 * parses the reply into a ForumHome.
 */
package com.netease.nieapp.network.thread;

import com.android.volley.Response;
import com.netease.nieapp.model.thread.ForumHome;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

public class ThreadPageRequest extends NieAppRequest<ForumHome> {

    public ThreadPageRequest(int start, int span, Response.Listener<ForumHome> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getMyForumThreadsUrl(), buildParams(start, span), ForumHome.class, listener,
                errorListener);
    }

    /**
     * This method is public, so callers can reuse the start and span pair. Unlike
     * ThreadListRequest, it adds no game_id.
     */
    public static Param[] buildParams(int start, int span) {
        return new Param[] {new Param("start", String.valueOf(start)), new Param("span", String.valueOf(span))};
    }

}
