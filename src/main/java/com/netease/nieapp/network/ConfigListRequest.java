/*
 * Issues a GET with no body to a config path built from the key, and parses the reply as
 * ExpertUsers.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;

import qa.ExpertUsers;

public class ConfigListRequest extends NieAppRequest<ExpertUsers> {
  public ConfigListRequest(String key,
                           Response.Listener<ExpertUsers> listener,
                           Response.ErrorListener errorListener) {
    super(Method.GET, ApiUrls.MediaUrls.buildConfigPath(key), null, ExpertUsers.class, listener, errorListener);
  }
}
