/*
 * Loads one page of shortcut discovery content by GET, with start and span parameters, into
 * DiscoveryPage. buildUrl produces the URL for the same page from the same endpoint and
 * parameters. parseCachedResponse turns a stored response string back into a normalized
 * DiscoveryPage without sending a request.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.discovery.DiscoveryPage;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.JsonHelper;

public class DiscoveryPagedRequest extends NieAppRequest<DiscoveryPage> {
    public DiscoveryPagedRequest(int start, int span, Response.Listener<DiscoveryPage> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getShortcutDiscoveryUrl(), buildPagingParams(start, span), DiscoveryPage.class, listener,
                errorListener);
    }

    private static Param[] buildPagingParams(int start, int span) {
        Param[] params = new Param[] {
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(span))
        };
        return params;
    }

    /**
     * Uses the inherited static buildUrl with the same endpoint and buildPagingParams as the
     * constructor, so both must change together for the URLs to match.
     */
    public static String buildUrl(int start, int span) {
        return buildUrl(ApiUrls.Endpoints.getShortcutDiscoveryUrl(), buildPagingParams(start, span));
    }

    /**
     * Only IllegalArgumentException is caught and logged, in which case null is returned; any
     * other exception reaches the caller.
     */
    public static DiscoveryPage parseCachedResponse(String response) {
        DiscoveryPage model = null;
        try {
            model = new JsonHelper().fromJson(response, DiscoveryPage.class).normalize();
        } catch (IllegalArgumentException ex) {
            AppLogger.logException(ex);
        }

        return model;
    }
}
