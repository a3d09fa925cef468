/*
 * Models a response of user notifications with the same pass-or-fail checking as the message list.
 * checkValid turns a missing items list into an empty one and returns null when any NotifyItem
 * fails. A NotifyItem needs a non-empty id and content and a time of zero or more. If it has an
 * image, that NotifyImage needs a non-empty url and imageClass.
 */
package com.netease.nieapp.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class UserNotifyList extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("version")
    public String version;

    @Expose
    @SerializedName("items")
    public ArrayList<NotifyItem> items;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserNotifyList checkValid() {
        if (items == null) {
            items = new ArrayList<>();
        }

        for (NotifyItem item : items) {
            // Items are checked by calling their checkValid directly rather than through
            // ParamChecker, and the first failure ends the loop.
            if (item.checkValid() == null) return null;
        }
        return this;
    }

    public static class NotifyItem implements ParamChecker.Validatable {
        @Expose
        @SerializedName("_id")
        public String id;
        @Expose
        @SerializedName("time")
        public long time;
        @Expose
        @SerializedName("content")
        public String content;
        @Expose
        @SerializedName("detail")
        public String detail;
        @Expose
        @SerializedName("image")
        public NotifyImage image;

        @Override
        public Object validate() {
            return checkValid();
        }

        public NotifyItem checkValid() {
            // detail is not checked and may be null, and a missing image skips the image check
            // entirely.
            if (TextUtils.isEmpty(id) ||
                    TextUtils.isEmpty(content) ||
                    time < 0 ||
                    (image != null && image.checkValid() == null)) return null;

            return this;
        }
    }

    public static class NotifyImage implements ParamChecker.Validatable {
        public static final String NORMAL_TYPE = "normal";
        public static final String AVATAR_TYPE = "avatar";

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("class")
        public String imageClass;

        @Override
        public Object validate() {
            return checkValid();
        }

        public NotifyImage checkValid() {
            // imageClass is only tested for emptiness, not against NORMAL_TYPE or AVATAR_TYPE.
            return TextUtils.isEmpty(url) || TextUtils.isEmpty(imageClass)
                    ? null
                    : this;
        }
    }
}
