/*
 * Assembles a URL from a base, a map of query parameters and a list of fop operations, appending
 * each as a URL-encoded query pair. Mutators mark the builder dirty so build() recomputes the
 * string; otherwise build() returns the cached one. FopOperation subclasses supply an option that
 * is appended to their source before encoding.
 */
package com.netease.nieapp.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class UrlBuilder {
    public static abstract class FopOperation {
        protected String source;

        public FopOperation(String option) {
            this.source = option;
        }

        public abstract String buildOption();

        /**
         * Source and option are encoded together as one value, e.g. source "a" with option "b"
         * gives fop=ab.
         */
        public final String toParam() {
            return "fop=" + urlEncode(source + buildOption());
        }
    }


    private boolean dirty;
    private String baseUrl;
    private String style;
    private Map<String, String> params;
    private String cachedUrl;
    private ArrayList<FopOperation> operations;

    public UrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
        this.dirty = true;
        this.operations = new ArrayList<>();
    }

    /**
     * A null value becomes an empty string rather than the text "null".
     */
    private static String urlEncode(String p) {
        try {
            return p == null ? "" : URLEncoder.encode(p, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new NullPointerException("Why the hell does not UTF-8 supported?");
        }
    }


    /**
     * The first pair after a base without '?' gets '?', every later pair '&'.
     */
    private static void appendSeparator(StringBuilder sb, boolean hasParam) {
        if (hasParam)
            sb.append("&");
        else
            sb.append("?");
    }

    public UrlBuilder addOperation(FopOperation op) {
        operations.add(op);
        dirty = true;
        return this;
    }

    public UrlBuilder setParams(Map<String, String> params) {
        this.params = params;
        dirty = true;
        return this;
    }

    public String build() {
        if (!dirty) {
            return cachedUrl;
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        // A base like "x?a=1" already has a query, so the next pair is joined with '&'.
        boolean hasParam = baseUrl.contains("?");
        if (style != null) {
            appendSeparator(urlBuilder, hasParam);
            hasParam = true;
            urlBuilder.append("style=");
            urlBuilder.append(urlEncode(style));
        }
        if (params != null) {
            // Pairs appear in the map's own key iteration order.
            for (String key : params.keySet()) {
                String value = params.get(key);
                appendSeparator(urlBuilder, hasParam);
                hasParam = true;
                urlBuilder.append(urlEncode(key))
                        .append("=")
                        .append(urlEncode(value));
            }
        }
        if (operations.size() != 0) {
            for (FopOperation operation : operations) {
                appendSeparator(urlBuilder, hasParam);
                hasParam = true;
                urlBuilder.append(operation.toParam());
            }
        }
        // Edits made to the params map after setParams do not set dirty, so the cached URL is
        // returned until another mutator runs.
        dirty = false;
        cachedUrl = urlBuilder.toString();
        return cachedUrl;
    }

}
