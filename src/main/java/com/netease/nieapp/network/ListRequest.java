/*
 * Builds a GET request for a comment list, where the URL comes from the id and prefix and the
 * query parameters come from buildParams. The shorter constructors pass no extra parameters, and
 * the shortest also sets includeSum to false.
 */
package com.netease.nieapp.network;

import java.util.Arrays;

import com.android.volley.Response;
import com.netease.nieapp.model.CommentList;

import text.codec.StringDecoder;

public class ListRequest extends NieAppRequest<CommentList> {
    public ListRequest(String id, String prefix3, boolean includeSum, int messageLimit, int authorId, Param[] params, Response.Listener<CommentList> listener, Response.ErrorListener errorListener) {
        // Method code 0 is GET in Volley's Request.Method, and the response is parsed as
        // CommentList.
        super(0, ApiUrls.Endpoints.getCommentUrl(id, prefix3), buildParams(includeSum, messageLimit, authorId, params), CommentList.class, listener, errorListener);
    }

    public ListRequest(String id, String prefix3, boolean includeSum, int messageLimit, int authorId, Response.Listener<CommentList> listener, Response.ErrorListener errorListener) {
        this(id, prefix3, includeSum, messageLimit, authorId, null, listener, errorListener);
    }

    public ListRequest(String id, String prefix3, int messageLimit, int authorId, Response.Listener<CommentList> listener, Response.ErrorListener errorListener) {
        this(id, prefix3, false, messageLimit, authorId, null, listener, errorListener);
    }

    private static Param[] buildParams(boolean includeSum, int messageLimit, int authorId, Param[] params) {
        // The two base entries hold messageLimit and authorId as decimal strings; for example, 20
        // and 7 become "20" and "7".
        Param[] finalParams = new Param[]{new Param(StringDecoder.decode(""), messageLimit + ""), new Param(StringDecoder.decode(""), authorId + "")};
        if (includeSum) {
            // The array grows by exactly one slot so the fixed flag entry can go last.
            finalParams = Arrays.copyOf(finalParams, finalParams.length + 1);
            finalParams[finalParams.length - 1] = new Param(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (params != null) {
            // Caller parameters are copied after the built ones, with no check for duplicate keys.
            // For example, 3 built entries plus 2 extra give length 5: i runs from 3 to 4 and
            // reads params[0] and params[1]. A null params array leaves the result unchanged.
            finalParams = Arrays.copyOf(finalParams, finalParams.length + params.length);
            for (int i = finalParams.length - params.length; i < finalParams.length; i++) {
                finalParams[i] = params[i - (finalParams.length - params.length)];
            }
        }
        return finalParams;
    }
}
