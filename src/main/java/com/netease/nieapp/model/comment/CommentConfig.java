/*
 * Holds the comment posting interval, its hint text and the hot-section thresholds. load reads a
 * bundled JSON resource through StaticResourceManager, parses it with JsonHelper, and fills
 * missing or negative values through applyDefaults. If the resource cannot be read, a fresh
 * instance gets every default. validate runs the same defaulting, so a config parsed elsewhere
 * gets the same fallbacks.
 */
package com.netease.nieapp.model.comment;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.widget.StaticResourceManager;

public class CommentConfig extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("interval")
    @Expose
    public Integer interval;

    @SerializedName("interval_hint")
    @Expose
    public String intervalHint;

    @SerializedName("maximum_hot_count")
    @Expose
    public Integer maximumHotCount;

    @SerializedName("minimum_count_to_show_hot_section")
    @Expose
    public Integer minimumHotSectionCount;

    @SerializedName("minimum_like_count")
    @Expose
    public Integer minimumLikeCount;

    private static final String CONFIG_PATH = "config/comment_config.json";

    public static CommentConfig load() {
        byte[] bytes = StaticResourceManager.getInstance().readBytes(CONFIG_PATH);

        // A null read or a null parse result falls through to the all-default instance below;
        // applyDefaults returns this, so load never returns null.
        if (bytes != null) {
            JsonHelper jsonHelper = new JsonHelper();
            CommentConfig config = jsonHelper.fromJson(new String(bytes), CommentConfig.class);
            if (config != null) {
                config = config.applyDefaults();
            }

            if (config != null) {
                return config;
            }
        }

        return new CommentConfig().applyDefaults();
    }

    public CommentConfig applyDefaults() {
        // Negative values count as unset: an interval of -1 becomes 10, while 0 is kept as given.
        if (interval == null || interval < 0) {
            interval = 10;
        }

        if (TextUtils.isEmpty(intervalHint)) {
            intervalHint = "您发言太快了，请休息一下！";
        }

        if (maximumHotCount == null || maximumHotCount < 0) {
            maximumHotCount = 3;
        }

        if (minimumHotSectionCount == null || minimumHotSectionCount < 0) {
            minimumHotSectionCount = 20;
        }

        if (minimumLikeCount == null || minimumLikeCount < 0) {
            minimumLikeCount = 5;
        }

        return this;
    }

    @Override
    public Object validate() {
        return applyDefaults();
    }
}
