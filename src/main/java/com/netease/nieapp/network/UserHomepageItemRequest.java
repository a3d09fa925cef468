/*
 * Loads one user's homepage with a cacheable GET (method 0) on the shortcut homepage URL for the
 * given user id, and parses the reply into a UserHomepage.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.userhomepage.UserHomepage;

public class UserHomepageItemRequest extends NieAppRequest<UserHomepage> {
    public UserHomepageItemRequest(String userId, Response.Listener<UserHomepage> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getShortcutHomepageUrl(userId), null, UserHomepage.class, listener, errorListener);
    }
}
