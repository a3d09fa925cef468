/*
 * Gson-mapped bridge request to bookmark an item by id and type. validate() delegates to
 * normalize(), which rejects the request when either id or type is null or empty.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

public class BookmarkRequest implements ParamChecker.Validatable {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("have_bookmarked")
    @Expose
    public boolean haveBookmarked;


    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * Returns this unchanged when both strings are non-empty, else null after one warning with
     * both values. haveBookmarked is not checked, so a missing key reads as false.
     */
    public BookmarkRequest normalize() {
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(type)){
            ParamChecker.logWarning("id or type","id: "+id + ", type: "+type);
            return null;
        }
        return this;
    }


}
