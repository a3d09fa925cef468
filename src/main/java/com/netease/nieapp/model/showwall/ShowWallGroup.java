/*
 * ShowWallGroup describes one show-wall event with its hot and new image lists. checkValid first
 * fills any missing image list with an empty one. It rejects the group when the id, game id, icon,
 * name or rule URL is empty, when desc is null, or when either time is negative. Only after these
 * checks pass are both lists run through ParamChecker.validateList, and whatever that returns is
 * kept.
 */
package com.netease.nieapp.model.showwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ShowWallGroup extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("hot_images")
    public ArrayList<ShowWallImage> hotImages;

    @Expose
    @SerializedName("new_images")
    public ArrayList<ShowWallImage> newImages;

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("begin_time")
    public long beginTime;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("end_time")
    public long endTime;

    @Expose
    @SerializedName("game_id")
    public String gameId;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("rule_url")
    public String ruleUrl;

    @Override
    public Object validate() {
        return checkValid();
    }

    public ShowWallGroup checkValid() {
        if (hotImages == null)
            hotImages = new ArrayList<>();
        if (newImages == null)
            newImages = new ArrayList<>();
        if (TextUtils.isEmpty(id)) return null;
        // Zero passes, so a time missing from the JSON, which keeps the long default of 0, is
        // accepted; only negative values fail.
        if (beginTime < 0) return null;
        // desc may be empty but not null, unlike the other strings, which TextUtils.isEmpty also
        // rejects when blank.
        if (desc == null) return null;
        if (endTime < 0) return null;
        if (TextUtils.isEmpty(gameId)) return null;
        if (TextUtils.isEmpty(icon)) return null;
        if (TextUtils.isEmpty(name)) return null;
        if (TextUtils.isEmpty(ruleUrl)) return null;

        // The lists are validated only after the group's own fields pass, so a rejected group
        // keeps its raw lists.
        hotImages = ParamChecker
                .validateList(hotImages);
        newImages = ParamChecker
                .validateList(newImages);
        return this;
    }
}
