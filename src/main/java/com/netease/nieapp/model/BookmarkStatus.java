/*
 * Response whose boolean comes from the "have_bookmarked" JSON key; Gson leaves it false when the
 * key is absent.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookmarkStatus extends BaseResponse {
    @Expose
    @SerializedName("have_bookmarked")
    public boolean haveBookmarked;
}
