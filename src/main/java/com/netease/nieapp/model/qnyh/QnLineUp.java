/*
 * Holds one lineup record that is read from the JSON keys named in the annotations and passed
 * between Android components as a Parcelable. normalize checks the record in a fixed order. A
 * missing id, attributes or share data rejects the record with null, and a player is checked only
 * when one is present. Blank text gets a fallback, the four skill lists go through list
 * validation, and negative times and counts are clamped to zero. QnLineUpAttrs and QnSkill bring
 * their own parcel code and normalize methods for the nested parts.
 */
package com.netease.nieapp.model.qnyh;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.BasicUser;

import java.util.ArrayList;

/**
 * The generic Validatable<QnLineUp> lets validate return QnLineUp, where the sibling model classes
 * use the raw type and return Object.
 */
public class QnLineUp extends BaseModel implements Parcelable, Validatable<QnLineUp> {
    public static final Creator<QnLineUp> CREATOR = new Creator<QnLineUp>() {
        @Override
        public QnLineUp createFromParcel(Parcel in) {
            return new QnLineUp(in);
        }

        @Override
        public QnLineUp[] newArray(int size) {
            return new QnLineUp[size];
        }
    };

    @SerializedName("_id")
    @Expose
    public String lineUpId;

    @SerializedName("attributes")
    @Expose
    public QnLineUpAttrs attributes;

    @SerializedName("player")
    @Expose
    public BasicUser player;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("create_time")
    @Expose
    public long createTime;

    @SerializedName("last_comment_time")
    @Expose
    public long lastCommentTime;

    @SerializedName("desc")
    @Expose
    public String desc;

    @SerializedName("positive")
    @Expose
    public ArrayList<QnSkill> positive;

    @SerializedName("negative")
    @Expose
    public ArrayList<QnSkill> negative;

    @SerializedName("stunt")
    @Expose
    public ArrayList<QnSkill> stunt;

    @SerializedName("talent")
    @Expose
    public ArrayList<QnSkill> talent;

    @SerializedName("comment_count")
    @Expose
    public int commentCount;

    @SerializedName("like_count")
    @Expose
    public int likeCount;

    @SerializedName("bookmark_count")
    @Expose
    public int bookmarkCount;

    @SerializedName("have_bookmarked")
    @Expose
    public boolean haveBookmarked;

    @SerializedName("have_liked")
    @Expose
    public boolean haveLiked;

    @SerializedName("share_data")
    @Expose
    public ShareData shareData;

    public QnLineUp() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, because a Parcel has no
     * field names. Adding or reordering a field in only one of the two methods shifts every later
     * read. Each boolean travels as one byte, and any nonzero byte reads as true.
     */
    protected QnLineUp(Parcel in) {
        lineUpId = in.readString();
        attributes = in.readParcelable(QnLineUpAttrs.class.getClassLoader());
        player = in.readParcelable(BasicUser.class.getClassLoader());
        title = in.readString();
        createTime = in.readLong();
        lastCommentTime = in.readLong();
        desc = in.readString();
        positive = in.createTypedArrayList(QnSkill.CREATOR);
        negative = in.createTypedArrayList(QnSkill.CREATOR);
        stunt = in.createTypedArrayList(QnSkill.CREATOR);
        talent = in.createTypedArrayList(QnSkill.CREATOR);
        commentCount = in.readInt();
        likeCount = in.readInt();
        bookmarkCount = in.readInt();
        haveBookmarked = in.readByte() != 0;
        haveLiked = in.readByte() != 0;
        shareData = in.readParcelable(ShareData.class.getClassLoader());
    }

    public String formatCreateTime() {
        return StringUtils.formatRelativeTime(createTime, false);
    }

    /**
     * The timestamp is chosen by comment count. With commentCount 0 the label is the publish
     * prefix plus the relative createTime; otherwise it is the latest-comment prefix plus the
     * relative lastCommentTime, so commentCount 3 shows lastCommentTime. A negative count takes
     * the second branch unless normalize has already clamped it to 0.
     */
    public String formatTimeLabel() {
        return commentCount == 0 ? "发布于 " + StringUtils.formatRelativeTime(createTime, false) :
                "最新评论 " + StringUtils.formatRelativeTime(lastCommentTime, false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineUpId);
        dest.writeParcelable(attributes, flags);
        dest.writeParcelable(player, flags);
        dest.writeString(title);
        dest.writeLong(createTime);
        dest.writeLong(lastCommentTime);
        dest.writeString(desc);
        dest.writeTypedList(positive);
        dest.writeTypedList(negative);
        dest.writeTypedList(stunt);
        dest.writeTypedList(talent);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeInt(bookmarkCount);
        dest.writeByte((byte) (haveBookmarked ? 1 : 0));
        dest.writeByte((byte) (haveLiked ? 1 : 0));
        dest.writeParcelable(shareData, flags);
    }

    @Override
    public QnLineUp validate() {
        return normalize();
    }

    /**
     * Returns this when the record is usable and null when a required part fails. The object is
     * edited in place, so fields rewritten before a later failure keep their new values even when
     * null is returned.
     */
    public QnLineUp normalize() {
        if (!ParamChecker.checkNotEmpty(lineUpId, "id")) return null;
        attributes = ParamChecker.checkOrNull(attributes, "attributes");
        if (attributes == null) return null;
        // A null player is accepted. Only a player that is present and then comes back null from
        // checkOrNull drops the whole lineup.
        if (player != null) {
            player = ParamChecker.checkOrNull(player, "player");
            if (player == null) return null;
        }
        // title and desc fall back to a single space through defaultIfEmpty instead of rejecting
        // the lineup.
        title = ParamChecker.defaultIfEmpty(title, " ", "title");
        desc = ParamChecker.defaultIfEmpty(desc, " ", "desc");
        positive = ParamChecker.validateNullableList(positive);
        negative = ParamChecker.validateNullableList(negative);
        stunt = ParamChecker.validateNullableList(stunt);
        talent = ParamChecker.validateNullableList(talent);
        // Negative values are logged and set to 0 rather than rejected, so likeCount -2 becomes 0,
        // while zero and positive values pass unchanged.
        if (createTime < 0) {
            ParamChecker.logWarning("createTime", "" + createTime);
            createTime = 0;
        }
        if (lastCommentTime < 0) {
            ParamChecker.logWarning("lastCommentTime", "" + lastCommentTime);
            lastCommentTime = 0;
        }
        if (commentCount < 0) {
            ParamChecker.logWarning("commentCount", "" + commentCount);
            commentCount = 0;
        }
        if (likeCount < 0) {
            ParamChecker.logWarning("likeCount", "" + likeCount);
            likeCount = 0;
        }
        if (bookmarkCount < 0) {
            ParamChecker.logWarning("bookmarkCount", "" + bookmarkCount);
            bookmarkCount = 0;
        }
        // shareData is required and is checked last, so a lineup rejected here has already had
        // every earlier field rewritten.
        shareData = ParamChecker.checkOrNull(shareData, "shareData");
        if (shareData == null) return null;
        return this;
    }
}
