/*
 * Holds a whole leaderboard page: the category tabs and the selected one, query params, the rows,
 * the current player's own row and a JSON object of named text styles. normalize() requires
 * currentCategory and css, normalizes myself, and passes params, categories and boards through
 * ParamChecker.validateArray. loadGroup() turns css entries into TextStyle objects on demand and
 * keeps them in a per-instance cache. currentIndex() and indexOf() map category values to tab
 * positions.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.StringUtils;

import java.util.HashMap;

public class LeaderboardResponse extends BaseModel implements Parcelable,Validatable {

    @SerializedName("categories")
    @Expose
    public Category[] categories;

    @SerializedName("current_category")
    @Expose
    public String currentCategory;

    @SerializedName("params")
    @Expose
    public Param[] params;

    @SerializedName("board")
    @Expose
    public Board[] boards;

    @SerializedName("myself")
    @Expose
    public MySelf myself;

    @SerializedName("css")
    @Expose
    public JsonObject css;

    /**
     * Maps a style key to its parsed style. The cache is not parcelled, so an instance rebuilt
     * from a parcel starts empty and reparses each style on first use.
     */
    private HashMap<String,TextStyle> cache = new HashMap<>();


    @Override
    public Object validate() {
        return normalize();
    }

    public LeaderboardResponse normalize() {
        if (StringUtils.isEmpty(currentCategory)) {
            ParamChecker.logWarning("currentCategory", currentCategory);
            return null;
        }
        if (css == null) {
            ParamChecker.logWarning("cssGroup", "null");
            return null;
        }
        // myself is replaced by its normalize() result, so an unusable own row becomes null
        // instead of rejecting the whole page.
        if(myself != null){
            myself = myself.normalize();
        }
        params = ParamChecker.validateArray(params, Param.class);
        categories = ParamChecker.validateArray(categories, Category.class);
        boards = ParamChecker.validateArray(boards, Board.class);
        return this;
    }

    public LeaderboardResponse() {
    }

    protected LeaderboardResponse(Parcel in) {
        categories = in.createTypedArray(Category.CREATOR);
        currentCategory = in.readString();
        params = in.createTypedArray(Param.CREATOR);
        myself = in.readParcelable(MySelf.class.getClassLoader());
        // css has no parcel form of its own, so it travels as a JSON string and is parsed back
        // here; writeToParcel writes it at the same position.
        css = new JsonHelper().fromJson(in.readString(), JsonObject.class);
        boards = in.createTypedArray(Board.CREATOR);
    }

    /**
     * Returns the cached style when there is one. Otherwise it looks up the key in css, parses the
     * entry with Gson and caches it only if ParamChecker.isInvalid does not flag it. A missing key
     * or an invalid style returns null and is not cached, so each later call for that key repeats
     * the work.
     */
    public TextStyle loadGroup(String key){
        TextStyle ret = cache.get(key);
        if(ret != null){
            return ret;
        }
        JsonObject styleJson = css.getAsJsonObject(key);
        if (styleJson == null) {
            return null;
        }
        ret = new Gson().fromJson(styleJson, TextStyle.class);
        if (ParamChecker.isInvalid(ret)) {
            return null;
        }
        cache.put(key,ret);
        return ret;
    }

    /**
     * Falls back to 0, the first tab, when no category value matches. With values ["day","week"]
     * and currentCategory "month" this returns 0, whereas indexOf("month") returns -1.
     */
    public int currentIndex(){
        int len = categories.length;
        for (int i=0;i<len;i++) {
            Category category = categories[i];
            if (category.value.equals(currentCategory)) {
                return i;
            }
        }
        return 0;
    }

    public int indexOf(String value){
        int len = categories.length;
        for (int i=0;i<len;i++) {
            Category category = categories[i];
            if (category.value.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(categories,0);
        dest.writeString(currentCategory);
        dest.writeTypedArray(params,0);
        dest.writeParcelable(myself,0);
        dest.writeString(new JsonHelper().toJson(css));
        dest.writeTypedArray(boards,0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LeaderboardResponse> CREATOR = new Creator<LeaderboardResponse>() {
        @Override
        public LeaderboardResponse createFromParcel(Parcel in) {
            return new LeaderboardResponse(in);
        }

        @Override
        public LeaderboardResponse[] newArray(int size) {
            return new LeaderboardResponse[size];
        }
    };
}
