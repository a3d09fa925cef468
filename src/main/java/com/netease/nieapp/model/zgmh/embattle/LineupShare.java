/*
 * Plain Gson model of a lineup share record holding its record id, the share data and a time
 * value, with no validation or parcelling of its own.
 */
package com.netease.nieapp.model.zgmh.embattle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;

/**
 * 阵容分享
 */
public class LineupShare extends BaseModel {
    @SerializedName("_id")
    @Expose
    public String recordId;

    @SerializedName("share_data")
    @Expose
    public ShareData shareData;

    @SerializedName("time")
    @Expose
    public long time;
}
