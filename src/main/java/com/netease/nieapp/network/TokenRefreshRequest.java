/*
 * Sends a DELETE to the item URL built from type, timestamp and id, and expects a
 * CommentCountResult. The current user is read from LoginManager once, at construction, and handed
 * to setLoginUser.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.CommentCountResult;
import com.netease.nieapp.widget.LoginManager;

public class TokenRefreshRequest extends NieAppRequest<CommentCountResult> {

    public TokenRefreshRequest(String type, String timestamp, String id,
                               Response.Listener<CommentCountResult> listener,
                               Response.ErrorListener errorListener) {
        super(Method.DELETE, ApiUrls.Endpoints.getCommentItemUrl(type, timestamp, id), null, CommentCountResult.class, listener, errorListener);
        setLoginUser(LoginManager.getInstance().getCurrentUser());
    }

}
