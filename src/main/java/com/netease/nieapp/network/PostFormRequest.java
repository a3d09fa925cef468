/*
 * Posts one comment ID to the settings path built from gid and expects a Reply back.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;

import java.util.HashMap;

import text.codec.StringDecoder;
import qa.Reply;

/**
 * 以 POST 表单提交单个字段的请求
 */

public class PostFormRequest extends NieAppRequest<Reply> {

    public PostFormRequest(String gid, String commentID, Response.Listener<Reply> listener,
            Response.ErrorListener errorListener)
    {
        super(Method.POST, ApiUrls.MediaUrls.buildSettingsPath(gid), null, Reply.class, listener, errorListener);
        HashMap<String, String> reviseParam = new HashMap<>();
        reviseParam.put(StringDecoder.decode(""), commentID);
        // The map holds exactly one key mapped to commentID and becomes the body through
        // setJsonBody, so the value travels in the POST body; the URL params passed to super are
        // null.
        setJsonBody(reviseParam);
    }

}
