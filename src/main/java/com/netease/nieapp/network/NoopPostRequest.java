/*
 * Fires a POST with no body to the article-view URL for id and ignores the result.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.model.BaseModel;

public class NoopPostRequest extends NieAppRequest<BaseModel> {

    public NoopPostRequest(String id) {
        // Both listeners are empty, so neither a success nor a failure has any effect on the
        // caller.
        super(Method.POST, ApiUrls.Endpoints.getArticleViewUrl(id), null, BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Do nothing, just let it go
            }
        });
    }
}
