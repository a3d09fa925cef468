/*
 * Lets a listener inspect the raw response text and decide whether normal model parsing should run
 * at all.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.BaseModel;

public class FilteredRequest<T extends BaseModel> extends NieAppRequest<T> {

    /**
     * accept receives the unparsed body string before any model parsing happens.
     */
    public interface ResponseFilter<T extends BaseModel> extends Listener<T> {
        boolean accept(String rawResponse);
    }

    public FilteredRequest(int method, String url, Param[] params, Class<T> responseClass, ResponseFilter<T> listener, ErrorListener errorListener) {
        super(method, url, params, responseClass, listener, errorListener);
    }

    @Override
    protected T parseResponse(String responseString) {
        // Parsing is skipped, returning null, only when the listener is a ResponseFilter whose
        // accept returns true; a null listener, a plain Listener or accept returning false all
        // fall through to the normal parse.
        if (listener == null || (!(listener instanceof ResponseFilter))
                || !((ResponseFilter<T>) listener).accept(responseString)) {
            return super.parseResponse(responseString);
        }
        return null;
    }
}
