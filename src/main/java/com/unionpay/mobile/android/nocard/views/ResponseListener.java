package com.unionpay.mobile.android.nocard.views;

import org.json.JSONObject;

/** A page that takes the data part of the server's answer to its last request. */
public interface ResponseListener {

    void onResponse(JSONObject data);
}
