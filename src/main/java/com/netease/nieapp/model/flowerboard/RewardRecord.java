/*
 * Holds one reward entry (count, description, timestamp) that Gson fills from JSON through the
 * exposed serialized names, and that travels between Android components as a Parcelable.
 * validate() delegates to normalize(), which repairs values in place instead of rejecting the
 * record.
 */
package com.netease.nieapp.model.flowerboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker.Validatable;

public class RewardRecord implements Parcelable,Validatable{

    @SerializedName("count")
    @Expose
    public int count;

    @SerializedName("desc")
    @Expose
    public String desc;

    @SerializedName("time")
    @Expose
    public long time;

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * Never returns null. A negative count is clamped, so -3 becomes 0, and a null desc becomes an
     * empty string; time is left as it is.
     */
    public RewardRecord normalize() {
        if (count < 0) {
            count = 0;
        }
        if (desc == null) {
            desc = "";
        }
        return this;
    }

    public RewardRecord() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other misreads the parcel.
     */
    protected RewardRecord(Parcel in) {
        count = in.readInt();
        desc = in.readString();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(desc);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RewardRecord> CREATOR = new Creator<RewardRecord>() {
        @Override
        public RewardRecord createFromParcel(Parcel in) {
            return new RewardRecord(in);
        }

        @Override
        public RewardRecord[] newArray(int size) {
            return new RewardRecord[size];
        }
    };
}
