/*
 * Saves a lineup with a POST of a body string built by the caller, and parses the reply into
 * LineupShare.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.zgmh.embattle.LineupShare;

public class EmbattleSaveRequest extends NieAppRequest<LineupShare> {
    String body;

    public EmbattleSaveRequest(String body, Response.Listener<LineupShare> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getLineupsUrl("g3"), null, LineupShare.class, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        // When the body string is null, the parent's body is sent instead.
        return (body == null) ? super.getBody() : body.getBytes();
    }

}
