/*
 * Likes or unlikes a group post: star true sends PUT and false sends DELETE to the like URL built
 * from groupId and postId, with no parameters.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.IdItem;

public class ToggleGroupRequest extends NieAppRequest<IdItem> {

    public ToggleGroupRequest(boolean star, String groupId, String postId, Response.Listener<IdItem> listener, Response.ErrorListener errorListener) {
        super(star ? Method.PUT : Method.DELETE, ApiUrls.Endpoints.getLikeUrl(groupId, postId), null, IdItem.class, listener, errorListener);
    }
}
