/*
 * Fetches one page of an expert's questions with a GET; start and span are sent as decimal-string
 * parameters, so start 20 and span 10 send start=20 and span=10.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.expert.ExpertQuestionList;

public class ExpertQuestionsRequest extends NieAppRequest<ExpertQuestionList> {
    public ExpertQuestionsRequest(String expertId, int start, int span, Response.Listener<ExpertQuestionList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getExpertQuestionsListUrl(expertId), new Param[]{
                new Param("start", start + ""),
                new Param("span", span + "")
        }, ExpertQuestionList.class, listener, errorListener);
    }

}
