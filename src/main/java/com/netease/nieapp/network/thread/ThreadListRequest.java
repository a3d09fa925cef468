/*
 * Requests the current user's forum thread list for the page given by start and span, and parses
 * the reply into a ForumList. The caller does not supply game_id: buildParams takes the first
 * forum in UserStore's last-visited list instead.
 */
package com.netease.nieapp.network.thread;

import com.android.volley.Response;
import com.netease.nieapp.model.thread.ForumList;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.storage.UserStore;

import java.util.ArrayList;

public class ThreadListRequest extends NieAppRequest<ForumList> {
    public ThreadListRequest(int start, int span,
                             Response.Listener<ForumList> listener,
                             Response.ErrorListener errorListener){
        super(0, ApiUrls.Endpoints.getMyForumThreadsUrl(), buildParams(null, start, span), ForumList.class, listener, errorListener);
    }

    private static NieAppRequest.Param[] buildParams(String id, int start, int span){
        // The constructor always passes null here, so this lookup runs for every request. If no
        // forums have been visited, game_id is sent as an empty string.
        if(id == null){
            ArrayList<String> forums = UserStore.getInstance().getForumsLastVisited();
            if(forums.size() > 0)
                id = forums.get(0);
        }
        return new NieAppRequest.Param[]{
                new NieAppRequest.Param("start", String.valueOf(start)),
                new NieAppRequest.Param("span", String.valueOf(span)),
                new NieAppRequest.Param("game_id", id != null?id:"")
        };
    }
}
