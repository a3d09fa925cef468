/*
 * ShowWallInfo is a plain Gson holder for a show-wall event's id, name, description and begin and
 * end times, with no validation or parceling.
 */
package com.netease.nieapp.model.showwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowWallInfo {
    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("begin_time")
    public long beginTime;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("end_time")
    public long endTime;

    @Expose
    @SerializedName("name")
    public String name;
}
