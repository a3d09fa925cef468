/*
 * Fetches encounter cards as a CardList using method code 0, with filters built by buildParams.
 * Each filter is optional and is dropped when null, so the query holds only what the caller set,
 * and span always comes last.
 */
package com.netease.nieapp.network.usergame;

import android.text.TextUtils;

import com.android.volley.Response;
import com.netease.nieapp.model.card.CardList;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

import java.util.ArrayList;
import java.util.List;

public class UserGameListRequest extends NieAppRequest<CardList> {
    public UserGameListRequest(String user_id, int span, String game_code, String[] exclude, String from, Response.Listener<CardList> listener, Response.ErrorListener errorListener){
        super(0, ApiUrls.Endpoints.getEncountersUrl(), buildParams(user_id, span, game_code, exclude, from), CardList.class, listener, errorListener);
    }

    /**
     * The constructor's from argument arrives here as filter and is sent under the name from.
     */
    private static NieAppRequest.Param[] buildParams(String user_id, int span, String game_code, String[] exclude, String filter){
        List<NieAppRequest.Param> params = new ArrayList<NieAppRequest.Param>();
        if(user_id != null) params.add(new NieAppRequest.Param("user_id", user_id));
        if(game_code != null) params.add(new NieAppRequest.Param("game_code", game_code));
        // exclude can repeat. Each non-empty entry adds its own exclude param, so {"a", null, "b"}
        // gives exclude=a and exclude=b, and the null entry is skipped.
        if(exclude != null){
            for(String s : exclude){
                if(!TextUtils.isEmpty(s)){
                    params.add(new NieAppRequest.Param("exclude", s));
                }
            }
        }
        if(filter != null){
            params.add(new NieAppRequest.Param("from", filter));
        }
        // span is added in every case, after all the optional filters.
        params.add(new NieAppRequest.Param("span", String.valueOf(span)));
        return params.toArray(new NieAppRequest.Param[params.size()]);
    }
}
