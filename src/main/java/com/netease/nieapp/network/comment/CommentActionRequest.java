package com.netease.nieapp.network.comment;

import com.android.volley.Response;
import com.netease.nieapp.model.comment.AcceptedComment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

/**
 * Accepts one comment on behalf of user. The URL identifies the comment, and no body is sent.
 */
public class CommentActionRequest extends NieAppRequest<AcceptedComment> {
    public CommentActionRequest(LoginUser user, String id, String topic, String commentId,
                                Response.Listener<AcceptedComment> listener, Response.ErrorListener errorListener){
        super(2, ApiUrls.Endpoints.getCommentAcceptUrl(id, topic, commentId),
                null, AcceptedComment.class,
                listener, errorListener);
        setLoginUser(user);
    }
}
