/*
 * Fetches a page of the user's bookmarks as a NewsResponse, adding to the query a counter kept in
 * CacheStore under "get_my_collection_request_version". addLoginHeaders advances that counter,
 * ensureHeaders reads it back, and buildParams puts the value read at build time into every
 * request, so a request built after a bump carries the new number.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.user.NewsResponse;
import com.netease.nieapp.storage.CacheStore;

public class MyCollectionRequest extends NieAppRequest<NewsResponse> {

    /**
     * Missing counter becomes "1", "3" becomes "4", and unparseable text is reset to "1".
     */
    public static void addLoginHeaders() {
        CacheStore cacheStore = CacheStore.getDefaultInstance();

        String stored = cacheStore.getValue("get_my_collection_request_version");
        if (stored == null) {
            cacheStore.putValue("get_my_collection_request_version", "1");
        } else {
            long ver;
            try {
                ver = Long.parseLong(stored);
            } catch (NumberFormatException e) {
                cacheStore.putValue("get_my_collection_request_version", "1");
                return;
            }
            cacheStore.putValue("get_my_collection_request_version", (ver + 1) + "");
        }
    }

    /**
     * Returns the stored counter, or 0 when it is missing or is not a valid long.
     */
    private static long ensureHeaders() {
        String stored = CacheStore.getDefaultInstance().getValue("get_my_collection_request_version");
        if (stored != null) {
            try {
                return Long.parseLong(stored);
            } catch (NumberFormatException e) {
                // NOOP
            }
        }
        return 0;
    }

    /**
     * until equal to 0 means no until parameter: span 20, until 0 gives two params, while until
     * 1.5 adds "until" with the value "1.5"; the first param has an empty name and carries the
     * counter.
     */
    public static Param[] buildParams(int span, double until) {
        return until != 0 ? new Param[]{
                new Param("", String.valueOf(ensureHeaders())),
                new Param("span", String.valueOf(span)),
                new Param("until", String.valueOf(until)),} : new Param[]{
                new Param("", String.valueOf(ensureHeaders())),
                new Param("span", String.valueOf(span)),};
    }

    /**
     * buildParams runs before super, so the counter is read once, when the request is created.
     */
    public MyCollectionRequest(int span, double until, Listener<NewsResponse> listener, ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getBookmarksUrl(), buildParams(span, until), NewsResponse.class, listener, errorListener);
    }
}
