/*
 * Sends a DELETE with no body to an upload query URL built from a fixed decoded name and the given
 * key, and expects a BaseResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseResponse;

import text.codec.StringDecoder;

public class KeyedRequest extends NieAppRequest<BaseResponse> {

  public KeyedRequest(String key,
                      Response.Listener<BaseResponse> listener,
                      Response.ErrorListener errorListener) {
    super(Method.DELETE, ApiUrls.MediaUrls.buildUploadQuery(StringDecoder.decode(""), key), null, BaseResponse.class, listener, errorListener);
  }

}
