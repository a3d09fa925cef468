/*
 * Parcelable model of a show wall's summary (id, name, description, begin and end times), parsed
 * by Gson and passed between Android components. No validation is done here.
 */
package com.netease.nieapp.model.showwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class ShowWallWall implements Parcelable {
	@Expose
	@SerializedName("begin_time")
	public long beginTime;

	@Expose
	@SerializedName("desc")
	public String description;

	@Expose
	@SerializedName("end_time")
	public long endTime;

	@Expose
	@SerializedName("_id")
	public String id;

	@Expose
	@SerializedName("name")
	public String name;

	public static final Creator<ShowWallWall> CREATOR = new Creator<ShowWallWall>() {
		@Override
		public ShowWallWall createFromParcel(Parcel in) {
			return new ShowWallWall(in);
		}

		@Override
		public ShowWallWall[] newArray(int size) {
			return new ShowWallWall[size];
		}
	};

	public ShowWallWall() {
	}

	/**
	 * Read order (id, name, description, beginTime, endTime) differs from field declaration order
	 * but must match writeToParcel; swapping the two long reads would exchange the begin and end
	 * times.
	 */
	protected ShowWallWall(Parcel in) {
		id = in.readString();
		name = in.readString();
		description = in.readString();
		beginTime = in.readLong();
		endTime = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this sequence in lockstep with the parcel constructor above.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeLong(beginTime);
		dest.writeLong(endTime);
	}
}
