/*
 * Wraps one list of videos. validate() replaces the list with ParamChecker.validateNullableList's
 * result and returns this, so the wrapper itself is never reported invalid.
 */
package com.netease.nieapp.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class VideoList extends BaseModel implements ParamChecker.Validatable {
    @Expose
    @SerializedName("videos")
    public ArrayList<Video> videos;

    public VideoList normalize() {
        videos = ParamChecker.validateNullableList(videos);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
