/*
 * Holds one page of a leaderboard: the selected category, category options, filters, the current
 * user's entry, the boards, and a css object of named text styles. sanitize must succeed before
 * the index lookups, which rely on categories being non-null. getBoard turns a css entry into a
 * RankTextStyle on demand and caches it per page.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import android.support.annotation.Nullable;


import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

import java.util.HashMap;

public class RankListPage extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("current_category")
    public String currentCategory;

    @Expose
    @SerializedName("categories")
    public RankFilterOption[] categories;

    @Expose
    @SerializedName("params")
    public LeaderboardFilter params[];

    @Expose
    @SerializedName("css")
    public JsonObject css;

    @Expose
    @SerializedName("myself")
    public RankMyself myself;

    @Expose
    @SerializedName("board")
    public RankBoard[] boards;

    /**
     * Parsed text styles keyed by style name. Only styles that parse and pass ParamChecker are
     * stored.
     */
    private HashMap<String, RankTextStyle> boardCache = new HashMap<>();

    public RankListPage sanitize() {
        if (TextUtils.isEmpty(currentCategory) || css == null)
            return null;
        // A rejected myself entry is dropped to null without rejecting the page.
        if (myself != null) {
            myself = myself.sanitize();
        }
        // Each null array becomes empty, and any element ParamChecker finds invalid rejects the
        // whole page.
        if (params == null) {
            params = new LeaderboardFilter[0];
        }
        for (LeaderboardFilter param : params) {
            if (ParamChecker.isInvalid(param)) return null;
        }
        if (categories == null) {
            categories = new RankFilterOption[0];
        }
        for (RankFilterOption categoryOption : categories) {
            if (ParamChecker.isInvalid(categoryOption)) return null;
        }

        if (boards == null) {
            boards = new RankBoard[0];
        }

        for (RankBoard board : boards) {
            if (ParamChecker.isInvalid(board)) return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    /**
     * Falls back to 0 when currentCategory matches no option's value, unlike findCategoryIndex,
     * which returns -1. With no categories, both give their fallback.
     */
    public int findCurrentCategoryIndex() {
        for (int i = 0, count = categories.length; i < count; i++) {
            if (categories[i].value.equals(currentCategory))
                return i;
        }
        return 0;
    }

    public int findCategoryIndex(String currentCategory) {
        for (int i = 0, count = categories.length; i < count; i++) {
            if (categories[i].value.equals(currentCategory))
                return i;
        }
        return -1;
    }

    @Nullable
    public RankTextStyle getBoard(String style) {
        RankTextStyle textStyle = boardCache.get(style);
        if (textStyle == null) {
            // An absent style returns null and is not cached, so a later call looks it up again.
            JsonObject jsonObject = css.getAsJsonObject(style);
            if (jsonObject == null) return null;
            textStyle = (new Gson()).fromJson(jsonObject, RankTextStyle.class);
            if (ParamChecker.isInvalid(textStyle)) return null;
            boardCache.put(style, textStyle);
        }
        return textStyle;
    }

}
