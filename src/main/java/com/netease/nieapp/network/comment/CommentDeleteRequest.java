/*
 * Builds a request for one comment item, found by id, topic and comment id, and parses the reply
 * into a CommentCount. It passes 3 as the method code, the same value as Volley's
 * Request.Method.DELETE, and sends no parameters.
 */
package com.netease.nieapp.network.comment;

import com.android.volley.Response;
import com.netease.nieapp.model.comment.CommentCount;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

public class CommentDeleteRequest extends NieAppRequest<CommentCount> {
    public CommentDeleteRequest(String id, String topic, String commentId,
                                Response.Listener<CommentCount> listener, Response.ErrorListener errorListener){
        super(3, ApiUrls.Endpoints.getCommentItemUrl(id, topic, commentId),
                null, CommentCount.class,
                listener, errorListener);
    }
}
