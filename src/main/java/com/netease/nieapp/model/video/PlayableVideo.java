/*
 * Holds only the fields a player needs. fromGameVideo builds it by serializing a Game.Video or
 * Video to JSON and reading that back, so only keys with matching serialized names carry over.
 * check() requires both play URLs and an orientation, then normalizes size and duration and
 * derives landscape. It returns null on failure, so callers of fromGameVideo must handle null.
 */
package com.netease.nieapp.model.video;

import com.netease.nieapp.model.Game;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * PlayableVideo is a slim-down version from video.
 */
public class PlayableVideo implements ParamChecker.Validatable {
    @Expose
    @SerializedName("play_url")
    public String playUrl;

    @Expose
    @SerializedName("play_url_low")
    public String playUrlLow;

    @Expose
    @SerializedName("height_present")
    public int height;

    @Expose
    @SerializedName("width_present")
    public int width;

    @Expose
    @SerializedName("cover")
    public String cover;

    @Expose
    @SerializedName("duration")
    public int duration;

    @Expose
    @SerializedName("_autoStart")
    public boolean autoStart = true;

    @Expose
    @SerializedName("_fullscreenMode")
    public boolean fullscreenMode = false;

    @Expose
    @SerializedName("orientation")
    public String orientation;

    /**
     * Not exposed to JSON; check() sets it from orientation.
     */
    public boolean landscape;

    public static PlayableVideo fromGameVideo(Game.Video video) {
        JsonHelper jh = new JsonHelper();
        String json = jh.toJson(video);
        return jh.fromJson(json, PlayableVideo.class).check();
    }

    public static PlayableVideo fromGameVideo(Video video) {
        JsonHelper jh = new JsonHelper();
        String json = jh.toJson(video);
        return jh.fromJson(json, PlayableVideo.class).check();
    }

    public PlayableVideo check() {
        PlayableVideo rv = this;
        if (StringUtils.isEmpty(playUrl)) {
            ParamChecker.logWarning("playUrl", playUrl);
            rv = null;
        } else if (StringUtils.isEmpty(playUrlLow)) {
            ParamChecker.logWarning("playUrlLow", playUrlLow);
            rv = null;
        } else if (StringUtils.isEmpty(orientation)) {
            ParamChecker.logWarning("orientation", orientation);
            rv = null;
        } else {
            cover = ParamChecker.nullToEmpty(cover, "cover");
            // Duration is passed the range 0 to 36000 with 0 as fallback, and width and height are
            // given a lower bound of 1 ahead of the ratio divisions below.
            duration = ParamChecker.clamp(duration, 0, 36000, 0, "duration");
            height = ParamChecker.clamp(height, 1, Integer.MAX_VALUE, 1, "heightPresent");
            width = ParamChecker.clamp(width, 1, Integer.MAX_VALUE, 1, "widthPresent");

            // Sizes taller than wide collapse to 1x1, and ratios wider than 30:1 become 1x30; for
            // example width 1080 with height 1920 gives 1.78 > 1 and becomes 1x1, while width 3100
            // with height 100 gives 31 and becomes 1x30.
            if (((float)height)/((float)width) > 1.0) {
                ParamChecker.logError("PlayableVideo", "too tall");
                height = 1;
                width = 1;
            } else if (((float)width)/((float)height) > 30) {
                ParamChecker.logError("PlayableVideo", "too short");
                height = 1;
                width = 30;
            }
            // Any orientation except exactly "portrait" counts as landscape.
            landscape = !orientation.equals("portrait"); // default is landscape
            autoStart = true;
        }
        return rv;
    }

    @Override
    public Object validate() {
        return check();
    }
}
