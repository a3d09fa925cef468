/*
 * Fetches the current user's info with a GET and parses it as a User.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.user.User;

public class UserRequest extends NieAppRequest<User> {

    public UserRequest(Listener<User> listener, ErrorListener errorListener) {
        // Needs no input beyond listeners because getShortcutUserInfoUrl takes no arguments.
        super(Method.GET, ApiUrls.Endpoints.getShortcutUserInfoUrl(), null, User.class, listener, errorListener);
    }
}
