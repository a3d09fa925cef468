/*
 * Calls the featured-forum-thread-tags URL for an id as the given LoginUser, using method code 2
 * and no parameters. The reply is parsed into an ApiResponse.
 */
package com.netease.nieapp.network.thread;

import com.android.volley.Response;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

public class UserAuthRequest extends NieAppRequest<ApiResponse> {

	public UserAuthRequest(LoginUser user, String id, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
		super(2, ApiUrls.Endpoints.getFeaturedForumThreadTagsUrl(id), null, ApiResponse.class, listener, errorListener);
		setLoginUser(user);
	}

}
