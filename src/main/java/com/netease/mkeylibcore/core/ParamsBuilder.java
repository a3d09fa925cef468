/*
 * Collects name-value pairs for an HTTP request through chained addParam calls.
 */
package com.netease.mkeylibcore.core;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamsBuilder {

    private ArrayList<NameValuePair> params = new ArrayList<>();

    public ParamsBuilder addParam(String name, String value) {
        // Null values are dropped, so optional parameters can be passed without checks.
        if (value != null) {
            this.params.add(new BasicNameValuePair(name, value));
        }
        return this;
    }

    public ArrayList<NameValuePair> getParams() {
        return this.params;
    }
}
