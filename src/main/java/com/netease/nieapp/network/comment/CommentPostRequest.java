/*
 * Posts a new comment to an id and topic and expects a CommentDetail back. The constructor sends
 * no request parameters. Instead it builds a JSON object from the Comment and stores its text with
 * setBody, adding each optional field only when the Comment has it.
 */
package com.netease.nieapp.network.comment;

import com.google.gson.JsonObject;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.android.volley.Response;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.comment.CommentDetail;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.JsonHelper;

public class CommentPostRequest extends NieAppRequest<CommentDetail> {
    public CommentPostRequest(String id, String topic, Comment comment,
                              Response.Listener<CommentDetail> listener, Response.ErrorListener errorListener){
        super(1, ApiUrls.Endpoints.getCommentUrl(id, topic),
                null, CommentDetail.class,
                listener, errorListener);
        JsonObject jo = new JsonObject();
        // Content is always written. Gson's addProperty stores a null content as a JSON null.
        jo.addProperty("content", comment.content);
        // A reply sends only its parent's commentId, under parent_id.
        if(comment.parent != null){
            jo.addProperty("parent_id", comment.parent.commentId);
        }
        // Tag is left out when it is null or empty.
        if(!TextUtils.isEmpty(comment.tag)){
            jo.addProperty("tag", comment.tag);
        }
        // Null or empty image arrays are left out entirely rather than sent as an empty JSON
        // array. The same rule holds for fp_auth below.
        if(comment.images != null && comment.images.length > 0){
            JsonArray qdddo = new JsonArray();
            for(int i = 0; i < comment.images.length; ++i){
                qdddo.add(new JsonPrimitive(comment.images[i]));
            }
            jo.add("images", qdddo);
        }
        if(comment.pickerAuths != null && comment.pickerAuths.length > 0){
            JsonArray qdddo = new JsonArray();
            for(int i = 0; i < comment.pickerAuths.length; ++i){
                // Each picker auth becomes a JSON tree through JsonHelper, so its nested fields
                // stay structured inside fp_auth instead of being flattened to strings.
                qdddo.add(new JsonHelper().toJsonTree(comment.pickerAuths[i]));
            }
            jo.add("fp_auth", qdddo);
        }
        setBody(jo.toString());
    }
}
