package com.netease.nieapp.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.netease.nieapp.model.region.RegionZoneList;
import com.netease.nieapp.model.user.LoginUser;

import text.codec.StringDecoder;
import app.storage.KeyValueCache;

public class RegionZoneListRequest extends NieAppRequest<RegionZoneList> {
    public static final String EMPTY = "";

    public interface RegionResponseListener<GameListResponse> extends Response.Listener<GameListResponse> {
        void onRawResponse(byte[] bArr);
    }

    public RegionZoneListRequest(LoginUser loginUser, String[] idVersions, RegionResponseListener<RegionZoneList> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.buildSignedList(idVersions, ensureParams()), null, RegionZoneList.class, listener, errorListener);
        if (loginUser != null) {
            setLoginUser(loginUser);
        }
    }

    private static long ensureParams() {
        long i = 0;
        KeyValueCache cache = KeyValueCache.getInstance();
        String suiValue = cache.getValue(StringDecoder.decode(""));
        if (suiValue != null) {
            try {
                i = Long.parseLong(suiValue);
            } catch (NumberFormatException e) {
            }
        }
        return i;
    }

    public static void applyLoginParams() {
        KeyValueCache cache = KeyValueCache.getInstance();
        String suiValue = cache.getValue(StringDecoder.decode(""));
        if (suiValue == null) {
            cache.putValue(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        try {
            cache.putValue(StringDecoder.decode(""), (Long.parseLong(suiValue) + 1) + EMPTY);
        } catch (NumberFormatException e) {
            cache.putValue(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Override
    public Response<RegionZoneList> parseNetworkResponse(NetworkResponse networkResponse) {
        if (this.listener != null && (this.listener instanceof RegionResponseListener)) {
            ((RegionResponseListener) this.listener).onRawResponse(networkResponse.data);
        }
        return super.parseNetworkResponse(networkResponse);
    }
}
