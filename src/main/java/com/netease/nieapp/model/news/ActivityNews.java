/*
 * News item for an activity, adding a cover image and a begin/end time pair to the base news
 * fields. normalize rejects a missing cover or an inverted time range, clamps negative times to
 * zero, and then defers to the base check; validate returns that result. Parceling writes and
 * reads the base fields first, then cover and both times.
 */
package com.netease.nieapp.model.news;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class ActivityNews extends BaseNews {

    @SerializedName("cover")
    @Expose
    public String cover;

    @SerializedName("begin_time")
    @Expose
    public long beginTime;

    @SerializedName("end_time")
    @Expose
    public long endTime;

    public ActivityNews() {
        super();
    }

    @Override
    public BaseNews normalize() {
        // The cover is required, and this check runs before any time is clamped.
        if (StringUtils.isEmpty(cover)) {
            ParamChecker.logWarning("cover", cover);
            return null;
        }
        // Negative times are logged and reset to zero instead of rejecting the item.
        if(beginTime<0){
            ParamChecker.logError("beginTime",beginTime+"");
            beginTime=0;
        }
        if(endTime<0){
            ParamChecker.logError("endTime",endTime+"");
            endTime=0;
        }
        // Compared after clamping: begin 100 and end 50 is rejected, while begin -5 and end 10
        // becomes 0 and 10 and passes.
        if(endTime<beginTime){
            ParamChecker.logWarning("endTime is smaller than beginTime","");
            return null;
        }
        // Only an item that passes these checks reaches the base validation, and its result,
        // possibly null, is returned.
        return super.normalize();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before reading cover
        // and the times.
        super.writeToParcel(dest, flags);
        dest.writeString(cover);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
    }

    protected ActivityNews(Parcel in) {
        super(in);
        cover = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<ActivityNews> CREATOR = new Creator<ActivityNews>() {
        @Override
        public ActivityNews createFromParcel(Parcel in) {
            return new ActivityNews(in);
        }

        @Override
        public ActivityNews[] newArray(int size) {
            return new ActivityNews[size];
        }
    };

    @Override
    public Object validate() {
        return normalize();
    }
}
