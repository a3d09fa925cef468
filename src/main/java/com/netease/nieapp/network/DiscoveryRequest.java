/*
 * Sends a POST to a path built from the given type, with a JSON body holding the given id, and
 * hands the parsed CountedItem to the listener; the error handler passed to the base class has an
 * empty body.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.model.discovery.CountedItem;

import text.codec.StringDecoder;

import java.util.HashMap;

public class DiscoveryRequest extends NieAppRequest<CountedItem> {

    public static final String LIST_TYPE = "list";

    public static final String TYPE_DISCOVERY = "discovery";

    public DiscoveryRequest(String type, String id, Response.Listener<CountedItem> listener) {
        super(Request.Method.POST, ApiUrls.MediaUrls.buildEventPath(type), null, CountedItem.class, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // A one-entry map carries the id, and setJsonBody is called only after super because Java
        // requires the base constructor call to come first.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), id);
        setJsonBody(params);
    }
}
