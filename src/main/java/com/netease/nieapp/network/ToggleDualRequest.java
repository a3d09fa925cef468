/*
 * Bookmarks or unbookmarks an item: star true sends PUT and false sends DELETE to the bookmark URL
 * built from cName and nId, with no parameters.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.IdItem;

public class ToggleDualRequest extends NieAppRequest<IdItem> {

    public ToggleDualRequest(boolean star, String cName, String nId, Response.Listener<IdItem> listener, Response.ErrorListener errorListener) {
        super(star ? Method.PUT : Method.DELETE, ApiUrls.Endpoints.getBookmarkUrl(cName, nId), null, IdItem.class, listener, errorListener);
    }
}
