/*
 * Looks up several users at once with a GET that repeats a user_id parameter for each id, and
 * parses the reply into ContactList.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.chat.ContactList;

import java.util.List;

public class ChatUsersRequest extends NieAppRequest<ContactList> {

    public ChatUsersRequest(List<String> userIdList, Response.Listener<ContactList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getMultiUserInfoUrl(), buildUserParams(userIdList),
                ContactList.class, listener, errorListener);
    }

    private static Param[] buildUserParams(List<String> userIdList) {
        final int MAX_REQUEST_LIST_SIZE = 100;
        // Only the first 100 ids are sent: 150 ids give 100 parameters, 3 ids give 3, and an empty
        // list gives an empty array.
        int size = Math.min(MAX_REQUEST_LIST_SIZE, userIdList.size());
        Param[] params = new Param[size];
        for (int i = 0; i < size; i++) {
            params[i] = new Param("user_id", userIdList.get(i));
        }
        return params;
    }
}
