/*
 * Sends a GET to the chat query that ApiUrls.MediaUrls.buildChatQuery builds from from and aid,
 * with no extra parameters, and expects an Answer back.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;

import qa.Answer;

public class AnswerRequest extends NieAppRequest<Answer> {
    public AnswerRequest(String from, String aid, Response.Listener<Answer> mGetListener,
            Response.ErrorListener mGetErrorListener) {
        super(Request.Method.GET,ApiUrls.MediaUrls.buildChatQuery(from,aid),null,Answer.class,mGetListener
        ,mGetErrorListener);
    }
}
