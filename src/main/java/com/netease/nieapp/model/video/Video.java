/*
 * Carries one video's metadata from JSON and between Android components via Parcel. check()
 * rejects entries that lack an id or game id by returning null. Otherwise it fills null strings,
 * bounds counters, dimensions and time, caps extreme aspect ratios and derives landscape, changing
 * this instance in place. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.netease.nieapp.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class Video implements Parcelable, ParamChecker.Validatable {
    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("play_url")
    public String playUrl;

    @Expose
    @SerializedName("play_url_low")
    public String playUrlLow;

    @Expose
    @SerializedName("cover")
    public String cover;

    @Expose
    @SerializedName("game_id")
    public String gameId;

    @Expose
    @SerializedName("duration")
    public int duration;

    @Expose
    @SerializedName("play_count")
    public int playCount;

    @Expose
    @SerializedName("like_count")
    public int likeCount;

    @Expose
    @SerializedName("comment_count")
    public int commentCount;

    @Expose
    @SerializedName("time")
    public int time;

    @Expose
    @SerializedName("orientation")
    public String orientation;

    @Expose
    @SerializedName("height_present")
    public int height;

    @Expose
    @SerializedName("width_present")
    public int width;

    @Expose
    @SerializedName("source")
    public String source;

    /**
     * landscape and available have no JSON annotations and are carried only through the Parcel.
     */
    public boolean landscape;
    public boolean available = true;

    public Video() {
    }

    /**
     * Only id and gameId are mandatory; every other field is repaired rather than causing
     * rejection, unlike PlayableVideo, which also requires both play URLs and an orientation.
     */
    public Video check() {
        Video rv = this;
        if (StringUtils.isEmpty(id)) {
            ParamChecker.logWarning("id", id);
            rv = null;
        } else if (StringUtils.isEmpty(gameId)) {
            ParamChecker.logWarning("gameId", gameId);
            rv = null;
        } else {
            title = ParamChecker.nullToEmpty(title, "title");
            playUrl = ParamChecker.nullToEmpty(playUrl, "playUrl");
            playUrlLow = ParamChecker.nullToEmpty(playUrlLow, "playUrlLow");
            cover = ParamChecker.nullToEmpty(cover, "cover");
            // orientation goes through nullToEmpty before the equals call at the end of this
            // branch, which calls a method on it.
            orientation = ParamChecker.nullToEmpty(orientation, "orientation");

            duration = ParamChecker.clamp(duration, 0, 36000, 0, "duration");
            // Counters get a floor of 0 and no upper bound (null); time uses the same constant as
            // both floor and fallback, and dimensions get a floor of 1 before the ratio divisions.
            playCount = ParamChecker.clamp(playCount, 0, null, 0, "playCount");
            likeCount = ParamChecker.clamp(likeCount, 0, null, 0, "likeCount");
            commentCount = ParamChecker.clamp(commentCount, 0, null, 0, "commentCount");
            time = ParamChecker.clamp(time, 1420041600, null, 1420041600, "time");
            height = ParamChecker.clamp(height, 1, null, 1, "heightPresent");
            width = ParamChecker.clamp(width, 1, null, 1, "widthPresent");
            // Uses the same ratio rule as PlayableVideo: height above width resets to 1x1, and
            // width over 30 times height resets to 1x30; for example width 600 with height 10
            // gives 60 and becomes 1x30.
            if (((float)height)/((float)width) > 1.0) {
                ParamChecker.logError("video", "too tall");
                height = 1;
                width = 1;
            } else if (((float)width)/((float)height) > 30) {
                ParamChecker.logError("video", "too short");
                height = 1;
                width = 30;
            }
            // Anything other than exactly "portrait", including an empty string, yields landscape.
            landscape = !orientation.equals("portrait"); // default is landscape
        }
        return rv;
    }

    @Override
    public Object validate() {
        return check();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    protected Video(Parcel in) {
        id = in.readString();
        gameId = in.readString();
        title = in.readString();
        desc = in.readString();
        playUrl = in.readString();
        playUrlLow = in.readString();
        cover = in.readString();
        duration = in.readInt();
        playCount = in.readInt();
        likeCount = in.readInt();
        commentCount = in.readInt();
        time = in.readInt();
        height = in.readInt();
        width = in.readInt();
        orientation = in.readString();
        source = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        landscape = in.readByte() != 0;
        available = in.readByte() != 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must mirror the Parcel constructor; gameId is written second even though it
        // is declared further down the class.
        parcel.writeString(id);
        parcel.writeString(gameId);
        parcel.writeString(title);
        parcel.writeString(desc);
        parcel.writeString(playUrl);
        parcel.writeString(playUrlLow);
        parcel.writeString(cover);
        parcel.writeInt(duration);
        parcel.writeInt(playCount);
        parcel.writeInt(likeCount);
        parcel.writeInt(commentCount);
        parcel.writeInt(time);
        parcel.writeInt(height);
        parcel.writeInt(width);
        parcel.writeString(orientation);
        parcel.writeString(source);
        parcel.writeByte((byte) (landscape ? 1 : 0));
        parcel.writeByte((byte) (available ? 1 : 0));
    }
}
