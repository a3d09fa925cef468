package com.netease.nieapp.model.leaderboard;

import android.text.TextUtils;

import annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

import java.util.HashMap;

import json.JsonField;
import json.SerializedName;

public class Leaderboard extends BaseResponse implements ValidationUtils.Validatable {
    @JsonField
    @SerializedName(value = "categories")
    public ChoiceOption[] categories;

    @JsonField
    @SerializedName(value = "current_category")
    public String currentCategory;

    @JsonField
    @SerializedName(value = "myself")
    public MyRank myself;

    @JsonField
    @SerializedName(value = "params")
    public RankParam[] params;

    @JsonField
    @SerializedName(value = "css")
    public JsonObject css;

    @JsonField
    @SerializedName(value = "board")
    public RankBoard[] boards;

    private HashMap<String, TextStyle> cache = new HashMap<>();

    @Override
    public Object validate() {
        return normalize();
    }

    public int currentCategoryIndex() {
        for (int i = 0, length = categories.length; i < length; i++) {
            if (categories[i].value.equals(currentCategory)) {
                return i;
            }
        }
        return 0;
    }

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
        if (style == null) {
            JsonObject data = css.getAsJsonObject(name);
            if (data == null) {
                return null;
            }

            style = new Gson().fromJson(data, TextStyle.class);
            if (ValidationUtils.isInvalid(style)) {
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

        if (myself != null) {
            myself = myself.normalize();
        }

        if (params == null) {
            params = new RankParam[0];
        }
        for (RankParam param : params) {
            if (ValidationUtils.isInvalid(param)) {
                return null;
            }
        }

        if (categories == null) {
            categories = new ChoiceOption[0];
        }
        for (ChoiceOption category : categories) {
            if (ValidationUtils.isInvalid(category)) {
                return null;
            }
        }

        if (boards == null) {
            boards = new RankBoard[0];
        }
        for (RankBoard board : boards) {
            if (ValidationUtils.isInvalid(board)) {
                return null;
            }
        }

        return this;
    }
}
