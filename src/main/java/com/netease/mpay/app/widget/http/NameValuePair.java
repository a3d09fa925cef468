/*
 * Read-only name and value of one request parameter, read by HttpUtils.buildQuery.
 */
package com.netease.mpay.app.widget.http;

public interface NameValuePair {
    String getName();

    String getValue();
}
