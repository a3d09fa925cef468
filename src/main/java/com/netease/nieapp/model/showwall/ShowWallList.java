/*
 * ShowWallList is a response whose wall list holds ShowWallEvent entries. The whole list is
 * rejected when ParamChecker.hasInvalid reports any bad event, with no filtering. ShowWallEvent
 * requires its id, desc, game id, icon and name to be non-empty, then checks its hot image array
 * through hasInvalid too. So one bad image rejects its event and, through it, the whole list.
 */
package com.netease.nieapp.model.showwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

public class ShowWallList extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("wall_list")
    public ShowWallEvent[] wallList;

    @Override
    public Object validate() {
        return checkValid();
    }

    public ShowWallList checkValid() {
        // How a null wall list is treated is left to hasInvalid. This method does not swap it for
        // an empty array the way Common does.
        if (ParamChecker.hasInvalid(wallList)) return null;
        return this;
    }

    public static class ShowWallEvent implements ParamChecker.Validatable {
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
        @SerializedName("hot_images")
        public ShowWallImage[] hotImages;

        @Expose
        @SerializedName("icon")
        public String icon;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("remain_desc")
        public String remainDesc;

        @Expose
        @SerializedName("rule_url")
        public String ruleUrl;

        @Expose
        @SerializedName("user_count")
        public int userCount;

        @Override
        public Object validate() {
            return checkValid();
        }

        /**
         * desc must be non-empty here, stricter than ShowWallGroup, which only rejects a null
         * desc. The times, remainDesc, ruleUrl and userCount are not checked.
         */
        public ShowWallEvent checkValid() {
            if (TextUtils.isEmpty(id)) return null;
            if (TextUtils.isEmpty(desc)) return null;
            if (TextUtils.isEmpty(gameId)) return null;
            if (TextUtils.isEmpty(icon)) return null;
            if (TextUtils.isEmpty(name)) return null;
            if (ParamChecker.hasInvalid(hotImages)) return null;
            return this;
        }
    }
}
