package com.netease.nieapp.network;

import com.android.volley.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.GameInfo;
import com.netease.nieapp.model.news.BaseNews;

import text.codec.StringDecoder;

public class GameInfoRequest extends NieAppRequest {
    @Override
    protected BaseResponse parseResponse(String response) {
        return signUrl(response);
    }

    public GameInfoRequest(String id, Response.Listener<GameInfo> listener, Response.ErrorListener error) {
        super(0, ApiUrls.buildAudioPath(id), null, GameInfo.class, listener, error);
    }

    protected GameInfo signUrl(String url) {
        GameInfo info = (GameInfo) super.parseResponse(url);
        parseNews(url, info);
        return info;
    }

    public static void parseNews(String url, GameInfo obj) {
        JsonObject rootJson = new JsonParser().parse(url).getAsJsonObject();
        JsonElement articles = rootJson.get(StringDecoder.decode(""));
        obj.articles = BaseNews.parseList(articles, obj.articles);
    }
}
