/*
 * Holds comment-section settings that Gson maps from JSON. load reads cached bytes from a fixed
 * path, parses them, and passes the result through withDefaults, which fills every null or
 * negative number and an empty hint. withDefaults changes this instance in place and returns it,
 * so validate and load both hand back the same object they filled. If the file is absent or parses
 * to null, load falls back to a fresh instance holding only defaults, so it never returns null.
 */
package com.netease.nieapp.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.support.annotation.NonNull;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.widget.StaticResourceManager;

public class CommentConfig extends BaseResponse implements ParamChecker.Validatable {
    /**
     * 楼中楼热评展现条数阈值
     */
    @SerializedName(value = "minimum_count_to_show_hot_section")
    @Expose
    public Integer minimumCountToShowHotSection;

    /**
     * 楼中楼展现热评条数
     */
    @SerializedName(value = "maximum_hot_count")
    @Expose
    public Integer maximumHotCount;

    /**
     * 楼中楼点赞成为热评阈值
     */
    @SerializedName(value = "minimum_like_count")
    @Expose
    public Integer minimumLikeCount;

    /**
     * 评论间隔时间
     */
    @SerializedName(value = "interval")
    @Expose
    public Integer interval;

    /**
     * 评论间隔时间过短提示
     */
    @SerializedName(value = "interval_hint")
    @Expose
    public String intervalHint;

    @NonNull
    @Override
    public Object validate() {
        return withDefaults();
    }

    /**
     * A value is replaced only when it is null or negative, or when the hint is empty, so zero is
     * kept. For example, interval 0 stays 0, while interval -1 becomes 10.
     */
    @NonNull
    public CommentConfig withDefaults() {
        if (interval == null || interval < 0) interval = 10;
        if (TextUtils.isEmpty(intervalHint)) intervalHint = "您发言太快了，请休息一下！";
        if (maximumHotCount == null || maximumHotCount < 0) maximumHotCount = 3;
        if (minimumCountToShowHotSection == null || minimumCountToShowHotSection < 0)
            minimumCountToShowHotSection = 20;
        if (minimumLikeCount == null || minimumLikeCount < 0) minimumLikeCount = 5;
        return this;
    }

    @NonNull
    public static CommentConfig load() {
        StaticResourceManager cache = StaticResourceManager.getInstance();
        CommentConfig config = null;
        // Null bytes mean there is no cached file. The String constructor below decodes them with
        // the platform default charset.
        byte[] configBytes = cache.readBytes("config/comment_config.json");
        if (configBytes != null) {
            config = new GsonHelper().fromJson(new String(configBytes), CommentConfig.class);
            if (config != null) {
                config = config.withDefaults();
            }
        }
        // Reached when there are no bytes or Gson yields no object, so callers always get a usable
        // config.
        if (config == null) {
            config = new CommentConfig().withDefaults();
        }
        return config;
    }
}
