/*
 * Models a notification list response and validates it from the bottom up: the list checks each
 * item, and each item checks its optional image action. Every check returns its own object when
 * valid and null when not, so a single invalid item makes the whole list's check return null. A
 * missing items array becomes an empty list, which passes. Each validate() delegates to check() to
 * meet the ParamChecker.Validatable contract.
 */
package com.netease.nieapp.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class UserNotificationList extends BaseResponse implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return check();
    }

    @Expose @SerializedName("version")
    public String version;
    @Expose @SerializedName("items")
    public ArrayList<NotificationItem> items;

    /**
     * Replaces a null items list before the loop, so the check has a side effect. It returns null
     * at the first failing item without checking the rest.
     */
    public UserNotificationList check() {
        if (items == null) {
            items = new ArrayList<>();
        }

        for (NotificationItem item : items) {
            if (item.check() == null) {
                return null;
            }
        }

        return this;
    }

    public static class NotificationItem implements ParamChecker.Validatable {

        @Override
        public Object validate() {
            return check();
        }

        @Expose @SerializedName("_id")
        public String id;
        @Expose @SerializedName("content")
        public String content;
        @Expose @SerializedName("time")
        public long time;

        @Expose @SerializedName("image")
        public NotificationAction image;
        @Expose @SerializedName("detail")
        public String detail;


        public NotificationItem check() {
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            // A time of 0 passes; only negative values fail.
            if (time < 0) {
                return null;
            }

            // The image is optional, so null passes, but an image with an empty url or class fails
            // the whole item.
            if ((null != image) && (null == image.check())) {
                return null;
            }

            return this;
        }
    }

    public static class NotificationAction implements ParamChecker.Validatable {

        @Override
        public Object validate() {
            return check();
        }

        @Expose @SerializedName("url")
        public String url;
        @Expose @SerializedName("class")
        public String className;

        public NotificationAction check() {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (TextUtils.isEmpty(className)) {
                return null;
            }

            return this;
        }
    }
}
