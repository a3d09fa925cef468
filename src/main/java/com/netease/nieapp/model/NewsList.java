/*
 * Holds a versioned list of news items. check requires both the item list and the version string
 * to be present and normalizes every item in place. If any item's normalize returns null, the
 * whole list is rejected with null.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class NewsList extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("items")
    public ArrayList<BaseNews> items;

    @Expose
    @SerializedName("version")
    public String version;

    @Override
    public Object validate() {
        return check();
    }

    public NewsList check() {
        if (items == null) {
            return null;
        }

        if (version == null) {
            return null;
        }

        // An empty list passes; items are edited in place, and the returned value is not stored.
        for (BaseNews news : items) {
            if (news.normalize() == null) {
                return null;
            }
        }

        return this;
    }

}
