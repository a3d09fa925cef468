/*
 * Downloads a URL with a GET and hands the raw body bytes to the listener unparsed, with caching
 * turned off.
 */
package com.netease.nieapp.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class BytesRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;

    public BytesRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        // With caching off, Volley sends every dispatch to the network and does not store the
        // entry that parseNetworkResponse builds.
        setShouldCache(false);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        dispatchBytes(response);
    }

    /**
     * Kept apart from deliverResponse so that a subclass can override how the bytes reach the
     * listener.
     */
    protected void dispatchBytes(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

}
