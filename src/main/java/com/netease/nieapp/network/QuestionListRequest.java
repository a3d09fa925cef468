/*
 * Loads one page of a question list for gid with GET, sending fid and page as two parameters and
 * parsing the result into QuestionList.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;

import text.codec.StringDecoder;
import qa.QuestionList;

public class QuestionListRequest extends NieAppRequest<QuestionList> {

    public QuestionListRequest(String gid, int fid, int page, Response.Listener<QuestionList> listener,
            Response.ErrorListener errorListener) {
        // Both numbers are sent as decimal text; for example, page 3 becomes "3".
        super(Request.Method.GET,ApiUrls.MediaUrls.buildDownloadPath(gid),new Param[]{
                new Param(StringDecoder.decode(""),fid+""),
                new Param(StringDecoder.decode(""),page+"")
        },QuestionList.class,listener,errorListener);
    }
}
