/*
 * Models one board entry: a user, two counts and a list of games, filled by Gson and carried
 * between components as a Parcelable. sanitize drops the whole entry by returning null when the
 * user is missing or its normalize call yields null. Otherwise it runs the game list through
 * ParamChecker and clamps negative counts to zero. Parceling writes and reads the four fields in
 * one fixed order.
 */
package com.netease.nieapp.model.flowerboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class FlowerBoard implements Parcelable, ParamChecker.Validatable {
    @SerializedName("user")
    @Expose
    public User user;

    @SerializedName("count")
    @Expose
    public int count;

    @SerializedName("user_images_count")
    @Expose
    public int userImagesCount;

    @SerializedName("games")
    @Expose
    public ArrayList<FlowerBoardGame> games;

    public FlowerBoard() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: user, count, userImagesCount,
     * games. Reordering either side misreads the data.
     */
    protected FlowerBoard(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        count = in.readInt();
        userImagesCount = in.readInt();
        games = in.createTypedArrayList(FlowerBoardGame.CREATOR);
    }

    /**
     * A null return tells the caller to discard the entry. For example, count -2 with a valid user
     * is logged and stored as 0.
     */
    public FlowerBoard sanitize() {
        if (user == null || user.normalize() == null) {
            ParamChecker.logWarning("user", "invalid");
            return null;
        }
        games = ParamChecker.validateNullableList(games);
        if (userImagesCount < 0) {
            ParamChecker.logError("userImagesCount", userImagesCount + "");
            userImagesCount = 0;
        }
        if (count < 0) {
            ParamChecker.logError("count", count + "");
            count = 0;
        }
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
        dest.writeParcelable(user, 0);
        dest.writeInt(count);
        dest.writeInt(userImagesCount);
        dest.writeTypedList(games);
    }

    public static final Parcelable.Creator<FlowerBoard> CREATOR = new Parcelable.Creator<FlowerBoard>() {
        @Override
        public FlowerBoard createFromParcel(Parcel in) {
            return new FlowerBoard(in);
        }

        @Override
        public FlowerBoard[] newArray(int size) {
            return new FlowerBoard[size];
        }
    };
}
