/*
 * Fetches the hero database with a GET and parses it into a HeroDatabase.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.zgmh.herodb.HeroDatabase;

public class HeroDbRequest extends NieAppRequest<HeroDatabase>{

    /**
     * Takes no arguments besides listeners because the URL from getHeroesUrl needs no input.
     */
    public HeroDbRequest(Response.Listener<HeroDatabase> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getHeroesUrl(), null, HeroDatabase.class, listener, errorListener);
    }

}
