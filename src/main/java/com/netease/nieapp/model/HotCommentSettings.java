/*
 * Holds tuning values for a hot-comment section: a refresh interval with hint text, a cap on hot
 * comments, a minimum comment count before the section shows, and a minimum like count.
 * applyDefaults replaces each missing or negative value with a fixed default, so callers always
 * get complete settings. loadCached reads the settings from an offline resource and parses them
 * with GsonHelper. It falls back to defaults when nothing usable is found.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.widget.OfflineResourceManager;

import text.codec.StringDecoder;
import android.support.annotation.NonNull;

public class HotCommentSettings extends BaseResponse implements ParamChecker.Validatable {

    /**
     * Boxed Integer fields let a missing JSON key stay null, so applyDefaults can tell an absent
     * value from zero.
     */
    @Expose
    @SerializedName("interval")
    public Integer interval;

    @Expose
    @SerializedName("interval_hint")
    public String intervalHint;

    @Expose
    @SerializedName("maximum_hot_count")
    public Integer maximumHotCount;

    @Expose
    @SerializedName("minimum_count_to_show_hot_section")
    public Integer minimumCountToShowHotSection;

    @Expose
    @SerializedName("minimum_like_count")
    public Integer minimumLikeCount;

    @Override
    @NonNull
    public Object validate() {
        return applyDefaults();
    }

    @NonNull
    public HotCommentSettings applyDefaults() {
        // Example: an interval of -1 or an absent interval becomes 10, while 0 is kept because
        // only negative values are replaced.
        if (interval == null || interval < 0) {
            interval = 10;
        }

        if (TextUtils.isEmpty(intervalHint)) {
            intervalHint = StringDecoder.decode("");
        }

        if (maximumHotCount == null || maximumHotCount < 0) {
            maximumHotCount = 3;
        }

        if (minimumCountToShowHotSection == null || minimumCountToShowHotSection < 0) {
            minimumCountToShowHotSection = 20;
        }

        if (minimumLikeCount == null || minimumLikeCount < 0) {
            minimumLikeCount = 5;
        }

        return this;
    }

    @NonNull
    public static HotCommentSettings loadCached() {
        byte[] data = OfflineResourceManager.getInstance().readResource(StringDecoder.decode(""));

        // Stays null when the resource is missing or parsing yields null, which triggers the
        // default object below.
        HotCommentSettings hotCommentSettings = null;

        if (data != null) {
            hotCommentSettings = new GsonHelper().fromJson(new String(data), HotCommentSettings.class);

            if (hotCommentSettings != null) {
                hotCommentSettings = hotCommentSettings.applyDefaults();
            }
        }

        if (hotCommentSettings == null) {
            hotCommentSettings = new HotCommentSettings().applyDefaults();
        }

        return hotCommentSettings;
    }

}
