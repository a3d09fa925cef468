package com.netease.nieapp.model.showwall;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class ShowWallGroup extends BaseResponse implements ValidationUtils.Validatable {
    @at.a_2
    @at.c_2(a = "hot_images")
    public ArrayList<ShowWallImage> hotImages;

    @at.a_2
    @at.c_2(a = "new_images")
    public ArrayList<ShowWallImage> newImages;

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "begin_time")
    public long beginTime;

    @at.a_2
    @at.c_2(a = "desc")
    public String desc;

    @at.a_2
    @at.c_2(a = "end_time")
    public long endTime;

    @at.a_2
    @at.c_2(a = "game_id")
    public String gameId;

    @at.a_2
    @at.c_2(a = "icon")
    public String icon;

    @at.a_2
    @at.c_2(a = "name")
    public String name;

    @at.a_2
    @at.c_2(a = "rule_url")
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
        if (beginTime < 0) return null;
        if (desc == null) return null;
        if (endTime < 0) return null;
        if (TextUtils.isEmpty(gameId)) return null;
        if (TextUtils.isEmpty(icon)) return null;
        if (TextUtils.isEmpty(name)) return null;
        if (TextUtils.isEmpty(ruleUrl)) return null;

        hotImages = ValidationUtils
                .removeInvalidItems(hotImages);
        newImages = ValidationUtils
                .removeInvalidItems(newImages);
        return this;
    }
}
