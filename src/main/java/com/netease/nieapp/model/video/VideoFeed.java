/*
 * Groups the three video lists of a feed: banner, hot and latest. validate() only normalizes each
 * list through ParamChecker.validateNullableList and always returns this, so the feed itself is
 * never rejected.
 */
package com.netease.nieapp.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class VideoFeed extends BaseModel implements ParamChecker.Validatable{
    @Expose
    @SerializedName("banners")
    public ArrayList<Video> bannerVideos;

    @Expose
    @SerializedName("hotest")
    public ArrayList<Video> hotVideos;

    @Expose
    @SerializedName("latest")
    public ArrayList<Video> latestVideos;

    /**
     * Each field is replaced by the helper's result, so callers should read the lists only after
     * this call.
     */
    public VideoFeed normalizeLists() {
        bannerVideos = ParamChecker.validateNullableList(bannerVideos);
        hotVideos = ParamChecker.validateNullableList(hotVideos);
        latestVideos = ParamChecker.validateNullableList(latestVideos);
        return this;
    }

    @Override
    public Object validate() {
        return normalizeLists();
    }
}
