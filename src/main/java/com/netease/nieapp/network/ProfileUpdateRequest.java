/*
 * Posts a comment to the URL for a type and timestamp, and expects a CommentResult. The JSON body
 * always carries the content text and adds the parent id and tag only when they are present.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.Comment;
import com.netease.nieapp.model.CommentResult;

import java.util.HashMap;

import text.codec.StringDecoder;

public class ProfileUpdateRequest extends NieAppRequest<CommentResult> {

    public ProfileUpdateRequest(String type, String timestamp,
                                Comment content,
                                Response.Listener<CommentResult> listener,
                                Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getCommentUrl(type, timestamp), null, CommentResult.class, listener, errorListener);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), content.content);
        // A missing parent and a parent with a null id both leave the parent key out of the body.
        String parentId = content.parent == null ? null : content.parent.id;
        if (parentId != null) {
            params.put(StringDecoder.decode(""), parentId);
        }
        // An empty tag is handled like null and left out.
        if (content.tag != null && content.tag.length() > 0) {
            params.put(StringDecoder.decode(""), content.tag);
        }
        setJsonBody(params);
    }

}
