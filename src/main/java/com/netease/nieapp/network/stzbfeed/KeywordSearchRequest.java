/*
 * Builds a method-code-0 search request to getLineupSearchUrl("g10"), parsed as LineupList, with
 * one ModelCallback acting as both listener and error listener.
 */
package com.netease.nieapp.network.stzbfeed;

import com.netease.nieapp.model.stzb.LineupList;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class KeywordSearchRequest extends NieAppRequest<LineupList> {

    public KeywordSearchRequest(String keyword, List<String> heroIds, int start, int span, ModelCallback<LineupList> callback) {
        super(0, ApiUrls.Endpoints.getLineupSearchUrl("g10"), buildSearchParams(keyword, heroIds, start, span), LineupList.class, callback, callback);
    }

    /**
     * heroIds must be non-null because size() is called at once; the capacity covers the ids plus
     * keyword, start and span.
     */
    private static Param[] buildSearchParams(String keyword, List<String> heroIds, int start, int span) {
        List<Param> params = new ArrayList<>(heroIds.size() + 3);
        params.add(new Param("keyword", keyword));
        // Each id adds its own hero_id param in list order, keeping duplicates; ["a","b"] yields
        // five params, while an empty list adds none.
        for (String id : heroIds) {
            params.add(new Param("hero_id", id));
        }
        params.add(new Param("start", String.valueOf(start)));
        params.add(new Param("span", String.valueOf(span)));
        return params.toArray(new Param[params.size()]);
    }

}
