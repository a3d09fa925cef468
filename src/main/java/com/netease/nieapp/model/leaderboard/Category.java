/*
 * Represents one selectable leaderboard category: a display label and the value that identifies
 * it. normalize(), reached through validate(), passes display through ParamChecker.nullToEmpty and
 * rejects the category by returning null when value is empty. LeaderboardResponse matches value
 * against currentCategory. Each instance is parcelled as display then value.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.StringUtils;

public class Category implements Parcelable,Validatable {

    @SerializedName("display")
    @Expose
    public String display;

    @SerializedName("value")
    @Expose
    public String value;

    @Override
    public Object validate() {
        return normalize();
    }

    public Category normalize(){
        display = ParamChecker.nullToEmpty(display,"display");
        // Value is required and display is not, so a category labelled "Weekly" with no value is
        // dropped.
        if(StringUtils.isEmpty(value)){
            ParamChecker.logWarning("value",value);
            return null;
        }
        return this;
    }

    public Category() {
    }

    protected Category(Parcel in) {
        display = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(display);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
