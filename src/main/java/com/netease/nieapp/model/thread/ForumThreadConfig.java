/*
 * Forum posting settings read from a bundled static resource JSON file. When the file or its parse
 * result is missing, a sanitized default instance is used instead.
 */
package com.netease.nieapp.model.thread;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.widget.StaticResourceManager;

public class ForumThreadConfig extends BaseModel implements ParamChecker.Validatable {
    @Expose
    @SerializedName("interval")
    public int interval;

    @Expose
    @SerializedName("interval_hint")
    public String intervalHint;

    @Expose
    @SerializedName("reward_flower_options")
    public int[] rewardFlowerOptions;

    /**
     * The bytes are decoded with the platform default charset and parsed with JsonHelper. A null
     * read or parse falls back to new ForumThreadConfig().sanitize(). sanitize never returns null,
     * so load never returns null.
     */
    public static ForumThreadConfig load() {
        ForumThreadConfig data = null;
        byte[] rawData = StaticResourceManager.getInstance().readBytes("config/misc/forum_thread.json");
        if(rawData != null) {
            data = new JsonHelper().fromJson(new String(rawData), ForumThreadConfig.class);
            if(data != null) {
                data = data.sanitize();
            }
        }
        return data == null ? new ForumThreadConfig().sanitize() : data;
    }

    public ForumThreadConfig sanitize() {
        // Only a negative interval is replaced with 30. Zero is kept, so the default fallback
        // instance ends up with interval 0, not 30.
        if (interval < 0)
            interval = 30;
        if (TextUtils.isEmpty(intervalHint))
            intervalHint = "你发帖太快，请休息下再发。";
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
