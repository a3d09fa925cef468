/*
 * Models one received-flower record: a type, the user, two counts and a time value, parsed by Gson
 * and passed as a Parcelable. sanitize discards the record by returning null when the user is
 * missing or fails normalize. It clamps each negative number to zero with an error log and maps
 * any unrecognised non-null type to received. Parceling covers user, count and time in that order.
 */
package com.netease.nieapp.model.flowerboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.util.ParamChecker;

public class ReceiveFlowerBoard implements Parcelable, ParamChecker.Validatable {

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("user")
    @Expose
    public User user;

    @SerializedName("count")
    @Expose
    public int count;

    @SerializedName("flower_count")
    @Expose
    public int flowerCount; //花数

    @SerializedName("time")
    @Expose
    public long time;

    public ReceiveFlowerBoard() {
    }

    /**
     * Reads user, then count, then time, matching writeToParcel; time is a long on both sides.
     */
    protected ReceiveFlowerBoard(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        count = in.readInt();
        time = in.readLong();
    }

    public ReceiveFlowerBoard sanitize() {
        if (user == null || user.normalize() == null) {
            ParamChecker.logWarning("user", "invalid");
            return null;
        }
        if (count < 0) {
            ParamChecker.logError("count", count + "");
            count = 0;
        }
        if (flowerCount < 0) {
            ParamChecker.logError("flowerCount", flowerCount + "");
            flowerCount = 0;
        }
        // A negative time such as -1 is logged and stored as 0, the same way as the counts above.
        if (time < 0) {
            ParamChecker.logError("time", time + "");
            time = 0;
        }
        // Unknown types fall back to "received"
        if (type != null && !type.equals("received") && !type.equals("thread_rewarded")) {
            ParamChecker.logError("type", type);
            type= "received";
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
        dest.writeLong(time);
    }

    public static final Parcelable.Creator<ReceiveFlowerBoard> CREATOR = new Parcelable.Creator<ReceiveFlowerBoard>() {
        @Override
        public ReceiveFlowerBoard createFromParcel(Parcel in) {
            return new ReceiveFlowerBoard(in);
        }

        @Override
        public ReceiveFlowerBoard[] newArray(int size) {
            return new ReceiveFlowerBoard[size];
        }
    };
}
