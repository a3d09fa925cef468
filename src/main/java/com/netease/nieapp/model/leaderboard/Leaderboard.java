/*
 * Top-level leaderboard response holding the category options, the current category, the caller's
 * own rank, filter parameters, a JSON style table and the board rows. normalize must run first: it
 * rejects a missing current category or style table and replaces null arrays with empty ones, and
 * the lookup methods rely on both. findStyle parses named entries of the style table into
 * TextStyle objects only when asked, and memoizes them per instance.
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


public class Leaderboard extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName(value = "categories")
    public ChoiceOption[] categories;

    @Expose
    @SerializedName(value = "current_category")
    public String currentCategory;

    @Expose
    @SerializedName(value = "myself")
    public MyRank myself;

    @Expose
    @SerializedName(value = "params")
    public RankParam[] params;

    @Expose
    @SerializedName(value = "css")
    public JsonObject css;

    @Expose
    @SerializedName(value = "board")
    public RankBoard[] boards;

    /**
     * Per-instance memo of parsed styles keyed by name; only styles that pass validation are
     * stored.
     */
    private HashMap<String, TextStyle> cache = new HashMap<>();

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * Returns the position of the option whose value equals currentCategory, falling back to 0
     * when none matches.
     */
    public int currentCategoryIndex() {
        for (int i = 0, length = categories.length; i < length; i++) {
            if (categories[i].value.equals(currentCategory)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same scan as currentCategoryIndex but returns -1 when nothing matches, so callers can tell
     * absence apart from the first slot.
     */
    public int indexOfCategory(String categoryValue) {
        for (int i = 0, length = categories.length; i < length; i++) {
            if (categories[i].value.equals(categoryValue)) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    public TextStyle findStyle(String name) {
        TextStyle style = cache.get(name);
        // On a cache miss the named member of css is parsed. An absent member gives null, and an
        // invalid parse is returned as null without being cached, so it is parsed again on the
        // next call.
        if (style == null) {
            JsonObject data = css.getAsJsonObject(name);
            if (data == null) {
                return null;
            }

            style = new Gson().fromJson(data, TextStyle.class);
            if (ParamChecker.isInvalid(style)) {
                return null;
            }

            cache.put(name, style);
        }

        return style;

    }

    public Leaderboard normalize() {
        if (TextUtils.isEmpty(currentCategory)) {
            return null;
        }

        if (css == null) {
            return null;
        }

        // An invalid own rank is cleared to null instead of rejecting the whole leaderboard,
        // unlike any invalid param, category or board below.
        if (myself != null) {
            myself = myself.normalize();
        }

        if (params == null) {
            params = new RankParam[0];
        }
        for (RankParam param : params) {
            if (ParamChecker.isInvalid(param)) {
                return null;
            }
        }

        if (categories == null) {
            categories = new ChoiceOption[0];
        }
        for (ChoiceOption category : categories) {
            if (ParamChecker.isInvalid(category)) {
                return null;
            }
        }

        if (boards == null) {
            boards = new RankBoard[0];
        }
        for (RankBoard board : boards) {
            if (ParamChecker.isInvalid(board)) {
                return null;
            }
        }

        return this;
    }
}
