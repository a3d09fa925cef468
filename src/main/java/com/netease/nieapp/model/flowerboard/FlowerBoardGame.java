/*
 * Describes a game tied to a board entry by id, name and icon, parsed by Gson and passed around as
 * a Parcelable. sanitize never rejects the object. It only replaces icon with the value
 * ParamChecker.nullToEmpty returns for it, leaving gameId and name as parsed.
 */
package com.netease.nieapp.model.flowerboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

public class FlowerBoardGame implements Parcelable, ParamChecker.Validatable {
    @SerializedName("_id")
    @Expose
    public String gameId;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("icon")
    @Expose
    public String icon;

    public FlowerBoardGame() {
    }

    /**
     * The three strings are read in the same order writeToParcel writes them; a mismatch would
     * swap fields.
     */
    protected FlowerBoardGame(Parcel in) {
        gameId = in.readString();
        name = in.readString();
        icon = in.readString();
    }

    /**
     * Always returns this, so validate never yields null for a game.
     */
    public FlowerBoardGame sanitize() {
        icon = ParamChecker.nullToEmpty(icon, "icon");
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeString(name);
        dest.writeString(icon);
    }

    public static final Parcelable.Creator<FlowerBoardGame> CREATOR =
            new Parcelable.Creator<FlowerBoardGame>() {
                @Override
                public FlowerBoardGame createFromParcel(Parcel in) {
                    return new FlowerBoardGame(in);
                }

                @Override
                public FlowerBoardGame[] newArray(int size) {
                    return new FlowerBoardGame[size];
                }
            };
}
