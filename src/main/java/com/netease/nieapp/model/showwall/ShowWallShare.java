/*
 * Holds a share response whose id is read from the JSON key _id and whose share payload is read
 * from share_data.
 */
package com.netease.nieapp.model.showwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.ShareData;

public class ShowWallShare extends BaseResponse {
    @Expose @SerializedName("_id")
    public String id;
    @Expose @SerializedName("share_data")
    public ShareData shareData;
}
