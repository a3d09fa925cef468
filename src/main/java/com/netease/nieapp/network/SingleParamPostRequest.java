/*
 * Sends a PUT to the upload URL with a JSON body of one entry holding the given string as is, and
 * expects a BaseResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseResponse;

import java.util.HashMap;

import text.codec.StringDecoder;

public class SingleParamPostRequest extends NieAppRequest<BaseResponse> {

  public SingleParamPostRequest(String param,
                                Response.Listener<BaseResponse> listener,
                                Response.ErrorListener errorListener) {
    super(Method.PUT, ApiUrls.MediaUrls.uploadUrl(), null, BaseResponse.class, listener, errorListener);
    HashMap<String, String> params = new HashMap<String, String>();
    params.put(StringDecoder.decode(""), param);
    setJsonBody(params);
  }

}
