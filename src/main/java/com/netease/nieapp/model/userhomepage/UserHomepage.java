/*
 * Aggregates a user's homepage from JSON: user info, counters, timeline items, games and share
 * data. normalize clamps negative counters, makes both lists non-null, and filters them through
 * ParamChecker.validateList. Last, it rejects the page by returning null when userInfo fails
 * ParamChecker.isInvalid. Because the user check comes last, the counters and lists are already
 * rewritten on this object even when null is returned.
 */
package com.netease.nieapp.model.userhomepage;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class UserHomepage extends BaseModel implements ParamChecker.Validatable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("user_info")
    public User userInfo;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("game_count")
    public int gameCount;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("timeline")
    public ArrayList<TimelineItem> timeline;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("games")
    public ArrayList<Game> games;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("share_data")
    public ShareData shareData;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("common_game_count")
    public int commonGameCount;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("flowers_total")
    public int flowersTotal;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("post_count")
    public int postCount;

    // Negative counters are reset to 0; returns null when the user info is invalid.
    public UserHomepage normalize() {
        UserHomepage result = this;

        // Each counter is logged and clamped on its own, so gameCount -3 and postCount 7 become 0
        // and 7.
        if (gameCount < 0) {
            ParamChecker.logError("gameCount", gameCount + "");
            gameCount = 0;
        }

        if (postCount < 0) {
            ParamChecker.logError("postCount", postCount + "");
            postCount = 0;
        }

        if (commonGameCount < 0) {
            ParamChecker.logError("commonGameCount", commonGameCount + "");
            commonGameCount = 0;
        }

        if (flowersTotal < 0) {
            ParamChecker.logError("flowersTotal", flowersTotal + "");
            flowersTotal = 0;
        }

        if (games == null) {
            games = new ArrayList<>();
        }

        // Both lists are made non-null before validateList runs, so it never receives a null list
        // here.
        if (timeline == null) {
            timeline = new ArrayList<>();
        }

        // The results are assigned back, replacing the deserialized lists with whatever
        // validateList returns. shareData is not touched by normalize.
        timeline = ParamChecker.validateList(timeline);
        games = ParamChecker.validateList(games);


        if (ParamChecker.isInvalid(userInfo)) {
            ParamChecker.logWarning("user", "invalid");
            result = null;
        }

        return result;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
