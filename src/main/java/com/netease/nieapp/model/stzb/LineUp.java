/*
 * Represents one posted lineup, with its author, text, units, counters and share data, filled from
 * JSON by Gson and moved between screens as a Parcelable. sanitize, run through validate, either
 * returns null for a record it cannot show or clamps bad values and returns the same object. It is
 * also a data-binding Observable: the comment and like setters notify registered callbacks so that
 * views bound to the label methods refresh. Three click listener fields open sharing, comments and
 * the detail screen using this instance's current fields.
 */
package com.netease.nieapp.model.stzb;

import android.databinding.Observable;
import android.databinding.PropertyChangeRegistry;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.activity.CommentActivity;
import com.netease.nieapp.activity.game.stzb.LineUpDetailActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ShareHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.view.CollapsedTextView;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class LineUp extends BaseModel implements Observable, Parcelable, ParamChecker.Validatable {

    /**
     * Created on the first callback registration. Because it is transient, Gson skips it, and it
     * is not written to the parcel, so a parcelled copy starts with no callbacks.
     */
    private transient PropertyChangeRegistry listeners;

    @Override
    public synchronized void removeOnPropertyChangedCallback(OnPropertyChangedCallback listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public synchronized void addOnPropertyChangedCallback(OnPropertyChangedCallback listener) {
        if (listeners == null) {
            listeners = new PropertyChangeRegistry();
        }
        listeners.add(listener);
    }

    // Notifies registered callbacks that all properties may have changed
    public synchronized void notifyListeners() {
        if (listeners != null) {
            // Field id 0 makes the registry report every property, so all bound expressions
            // evaluate again.
            listeners.notifyCallbacks(this, 0, null);
        }
    }

    @SerializedName("_id")
    @Expose
    public String id;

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
    public String description;

    @SerializedName("lineup")
    @Expose
    public ArrayList<LineUpUnit> units;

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

    /**
     * Has no JSON mapping; it travels only through the parcel, as the final byte.
     */
    public boolean pinned = false;

    public LineUp() {
    }

    /**
     * Booleans come back as bytes, where any non-zero value means true. The read order must match
     * writeToParcel field for field.
     */
    protected LineUp(Parcel in) {
        id = in.readString();
        player = in.readParcelable(BasicUser.class.getClassLoader());
        title = in.readString();
        createTime = in.readLong();
        lastCommentTime = in.readLong();
        description = in.readString();
        units = in.createTypedArrayList(LineUpUnit.CREATOR);
        commentCount = in.readInt();
        likeCount = in.readInt();
        bookmarkCount = in.readInt();
        haveBookmarked = in.readByte() != 0;
        haveLiked = in.readByte() != 0;
        shareData = in.readParcelable(ShareData.class.getClassLoader());
        pinned = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(player, flags);
        dest.writeString(title);
        dest.writeLong(createTime);
        dest.writeLong(lastCommentTime);
        dest.writeString(description);
        dest.writeTypedList(units);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeInt(bookmarkCount);
        dest.writeByte((byte) (haveBookmarked ? 1 : 0));
        dest.writeByte((byte) (haveLiked ? 1 : 0));
        dest.writeParcelable(shareData, flags);
        dest.writeByte((byte) (pinned ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LineUp> CREATOR = new Creator<LineUp>() {
        @Override
        public LineUp createFromParcel(Parcel in) {
            return new LineUp(in);
        }

        @Override
        public LineUp[] newArray(int size) {
            return new LineUp[size];
        }
    };

    // Returns null when required fields are missing or invalid; negative counters are reset to 0
    public LineUp sanitize() {
        // The checks run in order and the first failure returns null. Title and description may
        // already have changed by then, because they are rewritten before the later checks.
        if (ParamChecker.hasEmpty(id)) {
            ParamChecker.logWarning("id", id);
            return null;
        }

        // A missing title or description becomes a single space instead of causing a rejection.
        title = ParamChecker.defaultIfEmpty(title, " ", "title");
        description = ParamChecker.defaultIfEmpty(description, " ", "desc");

        if (ParamChecker.hasInvalid(shareData)) {
            ParamChecker.logWarning("shareData", "invalid");
            return null;
        }

        // A null player is accepted; only a player that is present and fails its own check rejects
        // the lineup.
        if (player != null && ParamChecker.isInvalid(player)) {
            ParamChecker.logWarning("player", "invalid");
            return null;
        }

        // The list is normalised first so the element check runs on the result; one invalid unit
        // rejects the whole lineup.
        units = ParamChecker.validateNullableList(units);
        if (ParamChecker.hasInvalidList(units)) {
            ParamChecker.logWarning("lineup", "invalid");
            return null;
        }

        // Negative times and counters are logged and reset to 0 instead of rejecting the record;
        // for example, a likeCount of -3 is stored as 0.
        if (createTime < 0) {
            ParamChecker.logError("createTime", "" + createTime);
            createTime = 0;
        }

        if (lastCommentTime < 0) {
            ParamChecker.logError("lastCommentTime", "" + lastCommentTime);
            lastCommentTime = 0;
        }

        if (commentCount < 0) {
            ParamChecker.logError("commentCount", "" + commentCount);
            commentCount = 0;
        }

        if (likeCount < 0) {
            ParamChecker.logError("likeCount", "" + likeCount);
            likeCount = 0;
        }

        if (bookmarkCount < 0) {
            ParamChecker.logError("bookmarkCount", "" + bookmarkCount);
            bookmarkCount = 0;
        }

        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    /**
     * When collapse is true, both limits rise to 999 lines. When it is false, the text shows at
     * most 5 lines, and 3 while collapsed.
     */
    public static void applyCollapse(CollapsedTextView tvDescription, boolean collapse) {
        if (collapse) {
            tvDescription.setMaxLines(999);
            tvDescription.setCollapsedLines(999);
        } else {
            tvDescription.setMaxLines(5);
            tvDescription.setCollapsedLines(3);
        }
    }

    public String createdAtLabel() {
        return StringUtils.formatRelativeTime(createTime, false);
    }

    /**
     * With no comments yet, the label shows the creation time after its prefix. Once commentCount
     * is non-zero it shows lastCommentTime instead, so a lineup with 2 comments reports when the
     * latest comment arrived.
     */
    public String publishLabel() {
        if (commentCount == 0) {
            return "发布于 " + StringUtils.formatRelativeTime(createTime, false);
        } 
        else {
            return "最新评论 " + StringUtils.formatRelativeTime(lastCommentTime, false);
        }
    }

    /**
     * Notifies bound views after the change so that commentLabel and publishLabel are read again.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        notifyListeners();
    }

    public String commentLabel() {
        // Zero shows the word label instead of a number; any other count goes through formatCount.
        return commentCount == 0 ? "评论" : StringUtils.formatCount(commentCount);
    }

    /**
     * Uses the same notify step as setCommentCount, so likeLabel refreshes.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        notifyListeners();
    }

    public String likeLabel() {
        return likeCount == 0 ? "点赞" : StringUtils.formatCount(likeCount);
    }

    /**
     * Each listener is created per instance and reads shareData or id at click time, so later
     * changes to those fields are used.
     */
    public View.OnClickListener shareClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View view) {
            ShareHelper.shareData(view.getContext(), shareData);
        }
    };

    public View.OnClickListener commentClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View view) {
            CommentActivity.start(view.getContext(), "lineup", id);
        }
    };

    public View.OnClickListener detailClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View view) {
            // Passes the enclosing LineUp itself, which is Parcelable, to the detail screen.
            LineUpDetailActivity.start(view.getContext(), LineUp.this);
        }
    };
}
