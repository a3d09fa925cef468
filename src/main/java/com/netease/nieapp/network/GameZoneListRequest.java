/*
 * Keeps a numeric counter in CacheStore under "game_zone_list_version" and defines a request type
 * that hands the raw response bytes to a RawResponseListener before the normal parse runs.
 */
package com.netease.nieapp.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.storage.CacheStore;

public class GameZoneListRequest extends NieAppRequest<BaseModel> {

    /**
     * Steps the stored counter: a missing value becomes "1", "7" becomes "8", and unparseable text
     * such as "x" is reset to "1" rather than incremented.
     */
    public static void addLoginHeaders() {
        CacheStore cacheStore = CacheStore.getDefaultInstance();

        String stored = cacheStore.getValue("game_zone_list_version");
        if (stored == null) {
            cacheStore.putValue("game_zone_list_version", "1");
        } else {
            long ver;
            try {
                ver = Long.parseLong(stored);
            } catch (NumberFormatException e) {
                cacheStore.putValue("game_zone_list_version", "1");
                return;
            }
            cacheStore.putValue("game_zone_list_version", (ver + 1) + "");
        }
    }

    /**
     * Passes null for URL, params, class and both listeners, so a usable request has to come from
     * a subclass, since the constructor is protected.
     */
    protected GameZoneListRequest() {
        super(Method.GET, null, null, null, null, null);
    }

    /**
     * GameListResponse here is only a type variable name, standing in for whatever response type
     * the listener takes.
     */
    public interface RawResponseListener<GameListResponse> extends Listener<GameListResponse> {
        void onRawResponse(byte[] rawData);
    }

    @Override
    public Response<BaseModel> parseNetworkResponse(NetworkResponse response) {
        // In Volley this runs on a network worker thread, so onRawResponse fires there, before
        // super parses the data and before the normal onResponse delivery.
        if (listener != null && (listener instanceof RawResponseListener)) {
            ((RawResponseListener) listener).onRawResponse(response.data);
        }
        return super.parseNetworkResponse(response);
    }
}
