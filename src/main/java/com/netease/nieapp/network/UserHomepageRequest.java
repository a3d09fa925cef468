/*
 * Pages through a user's timeline with a cacheable GET whose query carries the last seen id and a
 * page span of 30, parsed into a TimelinePage.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.userhomepage.TimelinePage;

public class UserHomepageRequest extends NieAppRequest<TimelinePage> {
    public UserHomepageRequest(String homepageUser, String lastId, Response.Listener<TimelinePage> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getUserTimelineUrl(homepageUser), buildParams(lastId), TimelinePage.class, listener, errorListener);
    }

    private static Param[] buildParams(String lastId) {
        // Param.setValue turns a null lastId into "", which gives the query last_id=&span=30. A
        // lastId of "42" gives last_id=42&span=30.
        return new Param[]{new Param("last_id", lastId), new Param("span", String.valueOf(30))};
    }
}
