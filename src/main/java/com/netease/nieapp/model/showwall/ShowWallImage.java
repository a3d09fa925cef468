/*
 * Gson and Parcelable model of one image posted to a show wall, with its counters, liked and
 * bookmarked flags, author and parent wall. After parsing, validate() runs check(), which calls
 * validateFields() and returns its result, either the same instance or null. Parcel support lets
 * the object be passed between Android components; the field order in the parcel constructor and
 * in writeToParcel must stay identical.
 */
package com.netease.nieapp.model.showwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.BasicUser;

public class ShowWallImage extends BaseModel implements Parcelable, ParamChecker.Validatable {

	@Expose
	@SerializedName("bookmark_count")
	public int bookmarkCount;

	@Expose
	@SerializedName("desc")
	public String description;

	@Expose
	@SerializedName("have_bookmarked")
	public boolean haveBookmarked;

	@Expose
	@SerializedName("have_liked")
	public boolean haveLiked;

	@Expose
	@SerializedName("_id")
	public String id;

	@Expose
	@SerializedName("like_count")
	public int likeCount;

	@Expose
	@SerializedName("time")
	public long time;

	@Expose
	@SerializedName("url")
	public String url;

	@Expose
	@SerializedName("user")
	public BasicUser user;

	@Expose
	@SerializedName("wall_id")
	public String wallId;

	@Expose
	@SerializedName("share_data")
	public ShareData shareData;

	@Expose
	@SerializedName("comment_count")
	public int commentCount;

	@Expose
	@SerializedName("wall")
	public ShowWallWall wall;

	// Returns null when a required field is missing; negative counters are reset to zero.
	private ShowWallImage validateFields() {
		if (StringUtils.isEmpty((CharSequence) id)) {
			ParamChecker.logWarning("id", id);
			return null;
		}

		if (StringUtils.isEmpty((CharSequence) wallId)) {
			ParamChecker.logWarning("wallId", wallId);
			return null;
		}

		// The assignment inside the condition keeps the sanitized user; if sanitize() yields null
		// the image is rejected, and a null user short-circuits before sanitize() is called.
		if (user == null || (user = user.sanitize()) == null) {
			ParamChecker.logWarning("user", "null or invalid");
			return null;
		}

		description = ParamChecker.nullToEmpty(description, "desc");
		// Each counter and the timestamp is clamped on its own, so likeCount -3 with bookmarkCount
		// 7 yields 0 and 7; the warning log records the raw negative value before it is
		// overwritten.
		if (likeCount < 0) {
			ParamChecker.logError("likeUsersCount", likeCount + "");
			likeCount = 0;
		}
		if (bookmarkCount < 0) {
			ParamChecker.logError("bookmarkCount", bookmarkCount + "");
			bookmarkCount = 0;
		}
		if (time < 0) {
			ParamChecker.logError("time", time + "");
			time = 0;
		}
		url = ParamChecker.nullToEmpty(url, "url");
		if (commentCount < 0) {
			ParamChecker.logError("commentCount", commentCount + "");
			commentCount = 0;
		}
		return this;
	}

	/**
	 * On failure the whole object is serialized to JSON for the log; since validateFields()
	 * returns before any clamping when a required field fails, the dump shows the values as
	 * received.
	 */
	public ShowWallImage check() {
		ShowWallImage ret = validateFields();
		if (ret == null) {
			ParamChecker.logWarning("ShowWallImage", "Data format error" + new JsonHelper().toJson(this));
		}
		return ret;
	}

	public static final Creator<ShowWallImage> CREATOR = new Creator<ShowWallImage>() {
		@Override
		public ShowWallImage createFromParcel(Parcel in) {
			return new ShowWallImage(in);
		}

		@Override
		public ShowWallImage[] newArray(int size) {
			return new ShowWallImage[size];
		}
	};

	public ShowWallImage() {
	}

	/**
	 * Reads must follow writeToParcel exactly: id, description, likeCount, bookmarkCount, two flag
	 * bytes, time, url, user, wallId, commentCount, wall, shareData. Reordering either side shifts
	 * every later value.
	 */
	protected ShowWallImage(Parcel in) {
		id = in.readString();
		description = in.readString();
		likeCount = in.readInt();
		bookmarkCount = in.readInt();
		// Flags travel as one byte each; any nonzero byte reads back as true.
		haveLiked = in.readByte() != 0;
		haveBookmarked = in.readByte() != 0;
		time = in.readLong();
		url = in.readString();
		// Nested parcelables need their own class loader so the platform can rebuild them; each
		// may come back null if null was written.
		user = in.readParcelable(BasicUser.class.getClassLoader());
		wallId = in.readString();
		commentCount = in.readInt();
		wall = in.readParcelable(ShowWallWall.class.getClassLoader());
		shareData = in.readParcelable(ShareData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(description);
		dest.writeInt(likeCount);
		dest.writeInt(bookmarkCount);
		// Writes 1 for true and 0 for false, matching the != 0 test on read.
		dest.writeByte((byte) (haveLiked ? 1 : 0));
		dest.writeByte((byte) (haveBookmarked ? 1 : 0));
		dest.writeLong(time);
		dest.writeString(url);
		dest.writeParcelable(user, 0);
		dest.writeString(wallId);
		dest.writeInt(commentCount);
		dest.writeParcelable(wall, 0);
		dest.writeParcelable(shareData, 0);
	}

	@Override
	public Object validate() {
		return check();
	}

}
