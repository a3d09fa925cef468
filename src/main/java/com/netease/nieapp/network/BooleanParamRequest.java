/*
 * Sends a PUT to the profile URL with a JSON body of one entry holding the given flag, and expects
 * a StatusResult back.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.StatusResult;

import java.util.HashMap;

import text.codec.StringDecoder;

public class BooleanParamRequest extends NieAppRequest<StatusResult> {

  public BooleanParamRequest(boolean param,
                             Response.Listener<StatusResult> listener,
                             Response.ErrorListener errorListener) {
    super(Method.PUT, ApiUrls.MediaUrls.profileUrl(), null, StatusResult.class, listener, errorListener);
    HashMap<String, String> params = new HashMap<String, String>();
    // Boolean.toString gives "true" or "false", so the value is always one of those two strings.
    params.put(StringDecoder.decode(""), Boolean.toString(param));
    setJsonBody(params);
  }

}
