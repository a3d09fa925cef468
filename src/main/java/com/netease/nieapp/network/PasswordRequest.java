/*
 * Sends an account and password as a JSON body in a POST request and parses the reply as a
 * BaseResponse. The constructor fills the body, and Volley reads it later through getBody.
 */
package com.netease.nieapp.network;

import java.util.HashMap;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.netease.nieapp.model.BaseResponse;

import text.codec.StringDecoder;

public class PasswordRequest extends NieAppRequest<BaseResponse> {

    /**
     * Holds the serialized JSON and stays null until putCredentials runs in the constructor.
     */
    private String body4;

    public PasswordRequest(String account,
                           String password,
                           Response.Listener<BaseResponse> respList,
                           Response.ErrorListener errorList) {
        // Method code 1 is POST; the parameter array is null because the data travels in the body.
        super(1, ApiUrls.MediaUrls.crashUrl(), null, BaseResponse.class, respList, errorList);
        this.putCredentials(account, password);
    }

    // Serializes both values into the JSON request body
    private void putCredentials(String account, String password) {
        HashMap fields = new HashMap();
        fields.put(StringDecoder.decode(""), password);
        fields.put(StringDecoder.decode(""), account);
        this.body4 = new Gson().toJson(fields);
    }

    @Override
    public byte[] getBody() {
        byte[] bytes = null;
        // Returns an empty array rather than null when no body was set.
        if (this.body4 == null) {
            bytes = (new byte[0]);
            return bytes;
        } else {
            // The bytes use the platform default charset.
            return this.body4.getBytes();
        }
    }
}
