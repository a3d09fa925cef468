package com.netease.nieapp.model.user;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.DataValidator;

import java.util.ArrayList;

public class UserNotificationList extends BaseResponse implements DataValidator.Validatable {

    @Override
    public Object validate() {
        return check();
    }

    @at.a_2 @at.c_2(a = "version")
    public String version;
    @at.a_2 @at.c_2(a = "items")
    public ArrayList<NotificationItem> items;

    /**
     * A null items list becomes empty. One failing item rejects the whole list, not just that
     * item.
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

    public static class NotificationItem implements DataValidator.Validatable {

        @Override
        public Object validate() {
            return check();
        }

        @at.a_2 @at.c_2(a = "_id")
        public String id;
        @at.a_2 @at.c_2(a = "content")
        public String content;
        @at.a_2 @at.c_2(a = "time")
        public long time;

        @at.a_2 @at.c_2(a = "image")
        public NotificationAction image;
        @at.a_2 @at.c_2(a = "detail")
        public String detail;


        /**
         * id and content must be non-empty and time non-negative; detail is not checked.
         */
        public NotificationItem check() {
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            if (time < 0) {
                return null;
            }

            // image is optional, but a present image must have both url and className.
            if ((null != image) && (null == image.check())) {
                return null;
            }

            return this;
        }
    }

    public static class NotificationAction implements DataValidator.Validatable {

        @Override
        public Object validate() {
            return check();
        }

        @at.a_2 @at.c_2(a = "url")
        public String url;
        @at.a_2 @at.c_2(a = "class")
        public String className;

        /**
         * Same rule as the message action: url and className must both be non-empty.
         */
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
