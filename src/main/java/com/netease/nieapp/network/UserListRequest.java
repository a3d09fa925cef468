/*
 * Loads system messages as a UserNotificationList with a GET, either since a given client version
 * or as one page.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.user.UserNotificationList;

public class UserListRequest extends NieAppRequest<UserNotificationList> {

    public UserListRequest(String clientVersion, Response.Listener<UserNotificationList> listener, Response.ErrorListener errorListener) {
        // A null clientVersion sends no parameters at all; otherwise it is sent as last_version.
        super(Method.GET, ApiUrls.Endpoints.getSystemMessagesUrl(), clientVersion != null ? new Param[]{new Param("last_version", clientVersion)} : null, UserNotificationList.class, listener, errorListener);
    }

    public UserListRequest(int start, int count, Response.Listener<UserNotificationList> listener, Response.ErrorListener errorListener) {
        // Paging parameters, for example start 20 with count 10 sends start=20 and span=10.
        super(Method.GET, ApiUrls.Endpoints.getSystemMessagesUrl(), new Param[]{new Param("start", String.valueOf(start)), new Param("span", String.valueOf(count))}, UserNotificationList.class, listener, errorListener);
    }
}
