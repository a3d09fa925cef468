/*
 * Fetches one item by id from getLineupItemUrl("l10", id) with method code 0 and no params, parsed
 * as QnLineUp; QnNewestPageRequest reuses this URL builder with the id "newest".
 */
package com.netease.nieapp.network.qnyhfeed;

import com.android.volley.Response;
import com.netease.nieapp.model.qnyh.QnLineUp;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class QnLineUpRequest extends NieAppRequest<QnLineUp> {
    public QnLineUpRequest(String id, Response.Listener<QnLineUp> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getLineupItemUrl("l10", id), null, QnLineUp.class, listener, errorListener);
    }

}
