/*
 * Models one saved lineup with its author, share data, counters and units, parsed from JSON by
 * Gson and moved between components as a Parcelable. checkValid repairs soft problems (null units
 * and title, negative time and counts) and returns null for hard ones (empty id, a player failing
 * sanitize, missing or failing shareData, any bad unit), delegating to BasicUser, ShareData and
 * LineupUnit; validate exposes it to ParamChecker. equals compares displayed content rather than
 * identity.
 */
package com.netease.nieapp.model.zgmh.embattle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.Arrays;

/**
 * 阵容
 */
public class Lineup extends BaseModel implements Parcelable, ParamChecker.Validatable {
    @SerializedName("_id")
    @Expose
    public String lineupId;

    @SerializedName("player")
    @Expose
    public BasicUser player;

    @SerializedName("share_data")
    @Expose
    public ShareData shareData;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("desc")
    @Expose
    public String description;

    @SerializedName("time")
    @Expose
    public long time;

    @SerializedName("like_count")
    @Expose
    public int likeCount;

    @SerializedName("comment_count")
    @Expose
    public int commentCount;

    @SerializedName("have_liked")
    @Expose
    public boolean haveLiked;

    @SerializedName("_status")
    @Expose
    public int status;

    @SerializedName("lineup")
    @Expose
    public LineupUnit[] units;

    /**
     * Null units is replaced first, so even a lineup rejected by a later check holds a non-null
     * array.
     */
    public Lineup checkValid() {
        if (units == null) {
            units = new LineupUnit[0];
        }

        if (StringUtils.isEmpty((CharSequence) lineupId)) {
            ParamChecker.logWarning("id", lineupId);
            return null;
        }

        title = ParamChecker.nullToEmpty(title, "title");

        // Negative values are logged as errors and clamped rather than rejected; likeCount -3, for
        // instance, becomes 0 and the lineup can still pass.
        if(time < 0) {
            ParamChecker.logError("time", time + "");
            time = 0;
        }

        if(likeCount < 0) {
            ParamChecker.logError("likeCnt", likeCount + "");
            likeCount = 0;
        }

        if(commentCount < 0) {
            ParamChecker.logError("commentCnt", commentCount + "");
            commentCount = 0;
        }


        // A missing player is allowed, but a present one must survive sanitize; shareData, by
        // contrast, is required.
        if (player != null && player.sanitize() == null) {
            ParamChecker.logWarning("player", "invalid");
            return null;
        }

        if(shareData == null || shareData.normalizeShareData() == null) {
            ParamChecker.logWarning("shareData", "invalid");
            return null;
        }

        // One null unit or one unit failing LineupUnit.checkValid rejects the whole lineup instead
        // of being skipped.
        for (LineupUnit unit : units) {
            if (unit == null || unit.checkValid() == null) {
                ParamChecker.logWarning("LineupUnit", "invalid");
                return null;
            }
        }

        return this;
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    /**
     * Two lineups are equal when title, description, player id, nickname and avatar, and the units
     * in order all match; lineupId, time, counts, status and shareData are ignored. Units compare
     * by LineupUnit.equals, so by id and position. Non-Lineup arguments fall back to super.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Lineup) {
            Lineup lineup = (Lineup) o;
            if (!lineup.title.equals(title)) {
                return false;
            }
            if (!TextUtils.equals(lineup.description, description)) {
                return false;
            }
            // When either player is null both must be null, since the reference comparison then
            // only matches two nulls.
            if (player == null || lineup.player == null) {
                if (player != lineup.player) {
                    return false;
                }
            } else {
                if (!player.userId.equals(lineup.player.userId)) {
                    return false;
                }
                if (!player.nickname.equals(lineup.player.nickname)) {
                    return false;
                }
                if (!player.avatar.equals(lineup.player.avatar)) {
                    return false;
                }
            }
            // Lengths are compared first so the index loop never reads past the other array.
            if (units.length != lineup.units.length) {
                return false;
            }
            for (int i = 0; i < units.length; i++) {
                if (!units[i].equals(lineup.units[i])) {
                    return false;
                }
            }
            return true;
        }
        return super.equals(o);
    }

    //  ===============================    for parcelable    ===================================

    @Override
    public int describeContents() {
        return 0;
    }

    public Lineup() {
    }

    private Lineup(Parcel in) {
        lineupId = in.readString();
        player = in.readParcelable(BasicUser.class.getClassLoader());
        description = in.readString();
        title = in.readString();
        time = in.readLong();
        likeCount = in.readInt();
        commentCount = in.readInt();
        // readParcelableArray returns Parcelable[], so copyOf with LineupUnit[].class builds the
        // typed array units needs.
        Parcelable[] dst = in.readParcelableArray(LineupUnit[].class.getClassLoader());
        units = Arrays.copyOf(dst, dst.length, LineupUnit[].class);
        haveLiked = in.readByte() != 0;
        shareData = in.readParcelable(ShareData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineupId);
        dest.writeParcelable(player, 0);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeLong(time);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeParcelableArray(units, flags);
        dest.writeByte((byte) (haveLiked ? 1 : 0));
        dest.writeParcelable(shareData, 0);
    }

    public static final Parcelable.Creator<Lineup> CREATOR = new Parcelable.Creator<Lineup>() {
        @Override
        public Lineup createFromParcel(Parcel in) {
            return new Lineup(in);
        }

        @Override
        public Lineup[] newArray(int size) {
            return new Lineup[size];
        }
    };
}
