/*
 * Validator that ListRequest installs. It accepts a value only when the value parses as a JSON
 * object that contains two keys with decoded names. On success it returns the unchanged input as
 * the success data.
 */
package com.netease.mkeylibcore.util;

import com.netease.mkeylibcore.core.AsyncResult;

import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;

class JsonResultParser implements Validator {

    final ListRequest owner;

    JsonResultParser(ListRequest owner) {
        this.owner = owner;
    }

    @Override
    public AsyncResult<String> validate(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String data = jsonObject.getString(StringDecoder.decode(""));
            String valid = jsonObject.getString(StringDecoder.decode(""));
            if (data != null && valid != null) {
                return new AsyncResult<String>().setSuccessData(value);
            } else {
                return new AsyncResult<String>().setFailureMessage(StringDecoder.decode(""));
            }
        } catch (JSONException e) {
            // org.json's getString throws JSONException when a key is missing, so both malformed
            // JSON and an absent key end up here with the decoded failure message.
            return new AsyncResult<String>().setFailureMessage(StringDecoder.decode(""));
        }
    }
}
