/*
 * Sends a HeroProfile to getMyLineupUrl("l10") with method code 1 and no params, parsing the reply
 * as QnLineUp; one ModelCallback serves as both success and error listener.
 */
package com.netease.nieapp.network.qnyhfeed;

import com.netease.nieapp.model.qnyh.QnLineUp;
import com.netease.nieapp.model.qnyh.HeroProfile;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.util.JsonHelper;

public class QnLineUpDetailRequest extends NieAppRequest<QnLineUp> {

    /**
     * The callback is passed for both listener roles, so it must implement both; setBody can only
     * follow the super call, which Java requires first.
     */
    public QnLineUpDetailRequest(HeroProfile heroProfile, ModelCallback<QnLineUp> callback) {
        super(1, ApiUrls.Endpoints.getMyLineupUrl("l10"), null, QnLineUp.class, callback, callback);
        // The profile is sent serialised as the request body
        setBody(new JsonHelper().toJson(heroProfile));
    }

}
