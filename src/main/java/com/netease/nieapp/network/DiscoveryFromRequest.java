/*
 * POSTs a small JSON body to the URL from getActivityViewUrl(id), parsing any reply as an
 * ArticleSummary for the given listener; network or parse errors reach no caller.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.model.discovery.ArticleSummary;
import java.util.HashMap;

public class DiscoveryFromRequest extends NieAppRequest<ArticleSummary> {

    public DiscoveryFromRequest(String id, String from,
                                Response.Listener<ArticleSummary> listener) {
        // The error listener is an empty handler, so a failed POST is dropped silently and callers
        // cannot retry on failure.
        super(Method.POST, ApiUrls.Endpoints.getActivityViewUrl(id), null, ArticleSummary.class, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Do nothing, just let it go
            }
        });
        // The body is set after super because it belongs to the already built request; a null from
        // is stored as a null map value.
        HashMap<String, String> data = new HashMap<>();
        data.put("from", from);
        setJsonBody(data);
    }
}
