/*
 * Describes one node in a tree of options: a display label, a value and a nested list of child
 * Choice objects. normalize(), reached through validate(), drops a node whose display is empty and
 * passes its children through ParamChecker.validateNullableList; value is not checked. Parcelling
 * is recursive, because the child list is written with writeTypedList and read back with this
 * class's own CREATOR.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;

import java.util.ArrayList;

public class Choice implements Parcelable, Validatable {

    @SerializedName("display")
    @Expose
    public String display;

    @SerializedName("value")
    @Expose
    public String value;

    @SerializedName("choices")
    @Expose
    public ArrayList<Choice> choices;

    @Override
    public Object validate() {
        return normalize();
    }

    public Choice normalize() {
        if (TextUtils.isEmpty(display)) {
            return null;
        }
        choices = ParamChecker.validateNullableList(choices);
        return this;
    }

    public Choice() {
    }

    protected Choice(Parcel in) {
        display = in.readString();
        value = in.readString();
        // Passing this class's CREATOR rebuilds each child through this same constructor, reading
        // in the order writeToParcel wrote.
        choices = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(display);
        dest.writeString(value);
        dest.writeTypedList(choices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Choice> CREATOR = new Creator<Choice>() {
        @Override
        public Choice createFromParcel(Parcel in) {
            return new Choice(in);
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };
}
