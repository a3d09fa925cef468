/*
 * Sends a DELETE with no body to the wall image item URL built from key and value, and expects a
 * BaseResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseResponse;

public class PairQueryRequest extends NieAppRequest<BaseResponse> {

  public PairQueryRequest(String key, String value, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
    super(Method.DELETE, ApiUrls.Endpoints.getWallImageItemUrl(key, value), null, BaseResponse.class, listener, errorListener);
  }

}
