package com.netease.nieapp.model.showwall;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

public class ShowWallList extends BaseResponse implements ValidationUtils.Validatable {
    @at.a_2
    @at.c_2(a = "wall_list")
    public ShowWallEvent[] wallList;

    @Override
    public Object validate() {
        return checkValid();
    }

    public ShowWallList checkValid() {
        if (ValidationUtils.anyInvalid(wallList)) return null;
        return this;
    }

    public static class ShowWallEvent implements ValidationUtils.Validatable {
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
        @at.c_2(a = "hot_images")
        public ShowWallImage[] hotImages;

        @at.a_2
        @at.c_2(a = "icon")
        public String icon;

        @at.a_2
        @at.c_2(a = "name")
        public String name;

        @at.a_2
        @at.c_2(a = "remain_desc")
        public String remainDesc;

        @at.a_2
        @at.c_2(a = "rule_url")
        public String ruleUrl;

        @at.a_2
        @at.c_2(a = "user_count")
        public int userCount;

        @Override
        public Object validate() {
            return checkValid();
        }

        public ShowWallEvent checkValid() {
            if (TextUtils.isEmpty(id)) return null;
            if (TextUtils.isEmpty(desc)) return null;
            if (TextUtils.isEmpty(gameId)) return null;
            if (TextUtils.isEmpty(icon)) return null;
            if (TextUtils.isEmpty(name)) return null;
            if (ValidationUtils.anyInvalid(hotImages)) return null;
            return this;
        }
    }
}
