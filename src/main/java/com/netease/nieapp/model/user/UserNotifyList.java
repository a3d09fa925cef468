package com.netease.nieapp.model.user;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class UserNotifyList extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "version")
    public String version;

    @at.a_2
    @at.c_2(a = "items")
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
            if (item.checkValid() == null) return null;
        }
        return this;
    }

    public static class NotifyItem implements ValidationUtils.Validatable {
        @at.a_2
        @at.c_2(a = "_id")
        public String id;
        @at.a_2
        @at.c_2(a = "time")
        public long time;
        @at.a_2
        @at.c_2(a = "content")
        public String content;
        @at.a_2
        @at.c_2(a = "detail")
        public String detail;
        @at.a_2
        @at.c_2(a = "image")
        public NotifyImage image;

        @Override
        public Object validate() {
            return checkValid();
        }

        public NotifyItem checkValid() {
            if (TextUtils.isEmpty(id) ||
                    TextUtils.isEmpty(content) ||
                    time < 0 ||
                    (image != null && image.checkValid() == null)) return null;

            return this;
        }
    }

    public static class NotifyImage implements ValidationUtils.Validatable {
        public static final String NORMAL_TYPE = "normal";
        public static final String AVATAR_TYPE = "avatar";

        @at.a_2
        @at.c_2(a = "url")
        public String url;

        @at.a_2
        @at.c_2(a = "class")
        public String imageClass;

        @Override
        public Object validate() {
            return checkValid();
        }

        public NotifyImage checkValid() {
            return TextUtils.isEmpty(url) || TextUtils.isEmpty(imageClass)
                    ? null
                    : this;
        }
    }
}
