/*
 * Client-side placeholder for an image picked for upload but not yet on the server, built as a
 * ShowWallImage so it can appear among fetched images. The public constructor fills the inherited
 * display fields with zero counters and unset flags and stores the local file, upload tag and size
 * beside them. Parceling only delegates to the base class, so only inherited fields go through a
 * parcel.
 */
package com.netease.nieapp.model.showwall;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.widget.ProgressBar;

import com.netease.nieapp.model.user.LoginUser;

import java.io.File;

public class ShowWallPendingUploadImage extends ShowWallImage {
	public int uploadState;
	public long createdTime;
	public File localFile;
	public Bitmap thumbnail;
	public ProgressBar progressBar;
	public String uploadTag;
	public long uploadSize;

	/**
	 * id is never set here, so check() on a new instance returns null at its first test.
	 */
	public ShowWallPendingUploadImage(String wallId, File localFile, String desc, LoginUser user, long createdTime, String uploadTag, long size) {
		this.uploadState = 0;
		this.createdTime = createdTime;
		this.localFile = localFile;
		this.thumbnail = null;
		this.progressBar = null;
		this.wallId = wallId;
		this.description = desc;
		this.haveLiked = false;
		this.likeCount = 0;
		this.haveBookmarked = false;
		this.bookmarkCount = 0;
		this.commentCount = 0;
		// The display time is taken at construction in milliseconds since the epoch, separate from
		// the createdTime argument.
		this.time = System.currentTimeMillis();
		this.uploadTag = uploadTag;
		this.uploadSize = size;

		// user must be non-null, or this line throws a NullPointerException.
		this.user = user.toBasicUser();
	}

	public static final Creator<ShowWallPendingUploadImage> CREATOR = new Creator<ShowWallPendingUploadImage>() {
		@Override
		public ShowWallPendingUploadImage createFromParcel(Parcel in) {
			return new ShowWallPendingUploadImage(in);
		}

		@Override
		public ShowWallPendingUploadImage[] newArray(int size) {
			return new ShowWallPendingUploadImage[size];
		}
	};

	/**
	 * Reads only the base-class layout; the upload fields keep their defaults after unparceling.
	 */
	protected ShowWallPendingUploadImage(Parcel in) {
		super(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
}
