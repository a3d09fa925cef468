/*
 * Forum home payload holding the page title, banners, threads and the user's flower count.
 * sanitize, called through validate, repairs these values in place and always returns this.
 */
package com.netease.nieapp.model.thread;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumHome extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("banners")
    @Expose
    public ArrayList<Banner> banners;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("threads")
    @Expose
    public List<Thread> threads;

    @SerializedName("my_flower_count")
    @Expose
    public int myFlowerCount;

    /**
     * An empty title gets a fixed default. Banners are validated only when present and become null
     * when none survive, so callers test for null rather than for an empty list. Threads are
     * validated even when null, and a negative flower count is clamped to 0.
     */
    public ForumHome sanitize() {
        if (StringUtils.isEmpty(title))
            title = "游戏圈";
        if (banners != null) {
            banners = ParamChecker.validateNullableList(banners);
            if (banners.size() == 0)
                banners = null;
        }
        threads = ParamChecker.validateNullableList(threads);
        if (myFlowerCount < 0)
            myFlowerCount = 0;
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
