/*
 * Holds video playback settings read from JSON with Gson and checks them before use. The static
 * factories turn a Video or Game.Video into a PlayerConfig by writing it to JSON and reading that
 * back, so only fields with matching serialized names carry over. Each path ends in sanitize,
 * which rejects incomplete data, bounds the numbers, sets landscape and forces autoStart on;
 * callers get null when the data is rejected.
 */
package com.netease.nieapp.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;


import com.netease.nieapp.model.Game;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.GsonHelper;

public class PlayerConfig implements ParamChecker.Validatable {

    //other data
    public boolean landscape;

    @Expose
    @SerializedName(value = "play_url")
    public String playUrl;
    @Expose
    @SerializedName(value = "play_url_low")
    public String playUrlLow;
    @Expose
    @SerializedName(value = "cover")
    public String cover;
    @Expose
    @SerializedName(value = "duration")
    public int duration;
    @Expose
    @SerializedName(value = "height_present")
    public int heightPresent;
    @Expose
    @SerializedName(value = "width_present")
    public int widthPresent;
    @Expose
    @SerializedName(value = "orientation")
    public String orientation;
    @Expose
    @SerializedName(value = "_autoStart")
    public boolean autoStart = true;
    @Expose
    @SerializedName(value = "_fullscreenMode")
    public boolean fullscreenMode = false;

    @Override
    public Object validate() {
        return sanitize();
    }

    /**
     * Returns null if any of the four string fields is null or empty; otherwise it adjusts the
     * fields in place and returns this same object.
     */
    public PlayerConfig sanitize() {
        if (TextUtils.isEmpty(playUrl)
                || TextUtils.isEmpty(playUrlLow)
                || TextUtils.isEmpty(cover)
                || TextUtils.isEmpty(orientation)
                ) {
            return null;
        }
        // Bounds 0 and 3600 * 10 with fallback 0 go to ParamChecker.clamp; the sizes below use a
        // lower bound of 1, which keeps the divisions from being by zero.
        duration = ParamChecker.clamp(duration, 0, 3600 * 10, 0, "duration");

        heightPresent = ParamChecker.clamp(heightPresent, 1, Integer.MAX_VALUE, 1, "heightPresent");
        widthPresent = ParamChecker.clamp(widthPresent, 1, Integer.MAX_VALUE, 1, "widthPresent");
        // Taller than wide becomes square, e.g. 2x1 becomes 1x1; wider than 30:1 is capped, e.g.
        // 60 wide by 1 high becomes 30x1.
        if ((float) (heightPresent) / (float) (widthPresent) > 1.f) {
            heightPresent = 1;
            widthPresent = 1;
        } else if ((float) (widthPresent) / (float) (heightPresent) > 30.f) {
            widthPresent = 30;
            heightPresent = 1;
        }

        // The comparison is exact and case-sensitive, so "Portrait" or any other value counts as
        // landscape.
        landscape = !orientation.equals("portrait");
        // Overrides whatever "_autoStart" held in the JSON.
        autoStart = true;
        return this;
    }

    public static PlayerConfig fromGameVideo(Video video) {
        GsonHelper gsonHelper = new GsonHelper();
        // This round trip copies the video's fields into PlayerConfig by matching JSON keys.
        String jsonData = gsonHelper.toJson(video);
        PlayerConfig player = gsonHelper.fromJson(jsonData, PlayerConfig.class);
        return player.sanitize();
    }

    public static PlayerConfig fromGameVideoData(Game.Video video) {
        GsonHelper gsonHelper = new GsonHelper();
        String jsonData = gsonHelper.toJson(video);
        PlayerConfig player = gsonHelper.fromJson(jsonData, PlayerConfig.class);
        return player.sanitize();
    }
}
