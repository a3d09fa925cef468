/*
 * Fetches one page of comments for an id and topic and parses the reply into a CommentList. The
 * constructor passes the comment URL to the superclass together with the array from buildParams,
 * so paging, the optional hot sort and any extra parameters from the caller all go out with the
 * same request.
 */
package com.netease.nieapp.network.comment;

import com.android.volley.Response;
import com.netease.nieapp.model.comment.CommentList;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

import java.util.Arrays;

public class CommentListRequest extends NieAppRequest<CommentList> {
    public CommentListRequest(String id, String topic, boolean isSortByHot,
                              int start, int span, Param[] extraParams,
                              Response.Listener<CommentList> listener, Response.ErrorListener errorListener){
        super(0, ApiUrls.Endpoints.getCommentUrl(id, topic),
                buildParams(isSortByHot, start, span, extraParams),
                CommentList.class, listener, errorListener);
    }

    /**
     * Parameters come out in a fixed order: start and span first, then sort=hot only when
     * isSortByHot is true, then the extras in the order given. For example, hot sorting with two
     * extras gives five params.
     */
    private static Param[] buildParams(boolean isSortByHot, int start, int span, Param[] extraParams){
        Param[] params = new Param[]{
                new Param("start", 		""+start),
                new Param("span", 		""+span),};
        if(isSortByHot == true){
            params = Arrays.copyOf(params, params.length+1);
            params[params.length-1] = new Param("sort", 	"hot");
        }
        if(extraParams != null){
            params = Arrays.copyOf(params, params.length + extraParams.length);
            // Extras fill the tail of the grown array. With 3 base params and 2 extras, params has
            // length 5 and OFFSET is 3, so i=3 and i=4 read extras 0 and 1 (3-5+2=0).
            final int OFFSET = params.length - extraParams.length;
            for(int i = OFFSET; i < params.length; ++i){
                params[i] = extraParams[i-params.length+extraParams.length];
            }
        }
        return params;
    }
}
