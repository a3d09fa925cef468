/*
 * Plain Gson model of one lineup as returned by the server: author, title, description, publish
 * time, like and remark counts, its units and share data. It carries no validation of its own, so
 * absent JSON keys leave null or zero values.
 */
package com.netease.nieapp.model.zgmh.embattle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.NieUser;

public class LineupDetail extends BaseResponse {


	/**
	 * The server's "_id" key maps here.
	 */
	@Expose
	@SerializedName(value = "_id")
	public String lineupId;

	@Expose
	@SerializedName(value = "player")
	public NieUser player;

	@Expose
	@SerializedName(value = "desc")
	public String description;

	@Expose
	@SerializedName(value = "title")
	public String title;

	@Expose
	@SerializedName(value = "time")
	public long publishTime;

	@Expose
	@SerializedName(value = "like_count")
	public int likeCount;

	@Expose
	@SerializedName(value = "remarks_count")
	public int remarksCount;

	/**
	 * The JSON key is "lineup", not "units"; this may be null if the key is absent.
	 */
	@Expose
	@SerializedName(value = "lineup")
	public LineupUnit[] units;

	@Expose
	@SerializedName(value = "share_data")
	public ShareData shareData;
}
