/*
 * Immutable name/value pair used as one request parameter when HttpUtils builds a query or form
 * body; the name is required, while the value may be null.
 */
package com.netease.mpay.app.widget.http;

import java.io.Serializable;

public class BasicNameValuePair implements NameValuePair, Serializable  {
    private final String name;
    private final String value;

    public BasicNameValuePair(final String name, final String value) {
        super();
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
