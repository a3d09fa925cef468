/*
 * Fetches with GET a ShowWallItem for the profile query built from username and gid, with no extra
 * parameters; parsing is left to NieAppRequest.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.ShowWallItem;

public class PairRequest extends NieAppRequest<ShowWallItem> {
    public PairRequest(String username, String gid, Response.Listener<ShowWallItem> listener,
            Response.ErrorListener errorListener)
    {
        super(Method.GET, ApiUrls.MediaUrls.buildProfileQuery(username, gid), null, ShowWallItem.class, listener, errorListener);
    }

}
