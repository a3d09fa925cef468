/*
 * Wraps a response list of BaseNews items and accepts it only when every item survives normalize.
 * A missing list becomes empty, and the first item whose normalize returns null makes checkValid
 * return null for the whole list.
 */
package com.netease.nieapp.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class UserNewsList extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("items")
    public ArrayList<BaseNews> items;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserNewsList checkValid() {
        if (items == null) items = new ArrayList<>();
        for (BaseNews news : items) {
            if (news.normalize() == null) return null;
        }
        return this;
    }
}
