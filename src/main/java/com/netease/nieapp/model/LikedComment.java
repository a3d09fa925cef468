/*
 * Carries a single have_liked flag from a response, with no validation attached.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikedComment extends BaseResponse {

    @Expose
    @SerializedName("have_liked")
    public boolean haveLiked;

}
