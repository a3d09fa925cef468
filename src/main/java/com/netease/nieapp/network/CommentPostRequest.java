/*
 * POSTs to the comment endpoint for a target type and id with no form parameters; the payload is a
 * JSON body built in the constructor.
 */
package com.netease.nieapp.network;

import com.google.gson.JsonObject;

import com.android.volley.Response;
import com.netease.nieapp.model.CommentResponse;

/**
 * Posts a comment's text, and the parent comment's id when it is a reply.
 */
public class CommentPostRequest extends NieAppRequest<CommentResponse> {
    public CommentPostRequest(String type, String id, String content, String parentId,
                              Response.Listener<CommentResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getCommentUrl(type, id), null, CommentResponse.class, listener, errorListener);
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        // A top-level comment leaves parent_id out entirely; for example, content "hi" with no
        // parent gives {"content":"hi"}.
        if (parentId != null) {
            body.addProperty("parent_id", parentId);
        }
        setBody(body.toString());
    }
}
