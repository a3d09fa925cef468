/*
 * Requests with GET the contact list for the given ids, whose path ApiUrls.MediaUrls.buildListPath
 * builds, and lets NieAppRequest parse the body into a ContactList.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.nieapp.model.chat.ContactList;

import java.util.List;

public class ChatMessagesRequest extends NieAppRequest<ContactList>
{


    public ChatMessagesRequest(List<String> mIds, Response.Listener<ContactList> listener,
            Response.ErrorListener errorListener)
    {
        super(Request.Method.GET, ApiUrls.MediaUrls.buildListPath(mIds), null, ContactList.class,
                listener, errorListener);
    }
}
