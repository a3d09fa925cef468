package com.netease.nieapp.model.user;

import android.text.TextUtils;

import c.z_2;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class UserMessageList extends BaseResponse implements ValidationUtils.Validatable {
    @at.a_2
    @at.c_2(a = "version")
    public String version;

    @at.a_2
    @at.c_2(a = "items")
    public ArrayList<MessageItem> items;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserMessageList checkValid() {
        if (items == null) items = new ArrayList<>();
        for (MessageItem item : items) {
            if (ValidationUtils.isInvalid(item)) return null;
        }
        return this;
    }

    public static class MessageItem implements ValidationUtils.Validatable {
        @at.a_2
        @at.c_2(a = "_id")
        public String id;
        @at.a_2
        @at.c_2(a = "content")
        public MessageEvent content;
        @at.a_2
        @at.c_2(a = "time")
        public long time;
        @at.a_2
        @at.c_2(a = "image")
        @z_2
        public MessageImage image;
        @at.a_2
        @at.c_2(a = "detail")
        @z_2
        public String detail;
        @at.a_2
        @at.c_2(a = "entry")
        @z_2
        public Jumper entry;
        @at.a_2
        @at.c_2(a = "comment_info")
        @z_2
        public MessageTarget commentInfo;

        @Override
        public Object validate() {
            return checkValid();
        }

        public MessageItem checkValid() {
            if (TextUtils.isEmpty(id) ||
                ValidationUtils.isInvalid(content) ||
                time < 0 ||
                (image != null && image.checkValid() == null) ||
                (commentInfo != null && commentInfo.checkValid() == null)) return null;
            return this;
        }
    }

    public static class MessageTarget implements ValidationUtils.Validatable {
        @at.a_2
        @at.c_2(a = "target_id")
        public String targetId;
        @at.a_2
        @at.c_2(a = "type")
        public String type;
        @at.a_2
        @at.c_2(a = "_id")
        public String id;

        @Override
        public Object validate() {
            return checkValid();
        }

        public MessageTarget checkValid() {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
                return null;
            }
            return this;
        }
    }

    public static class MessageEvent implements ValidationUtils.Validatable {
        @at.a_2
        @at.c_2(a = "text")
        @z_2
        public String text;
        @at.a_2
        @at.c_2(a = "event")
        public String event;
        @at.a_2
        @at.c_2(a = "user_id")
        @z_2
        public String userId;
        @at.a_2
        @at.c_2(a = "avatar")
        @z_2
        public String avatar;
        @at.a_2
        @at.c_2(a = "nickname")
        public String nickname;

        @Override
        public Object validate() {
            return checkValid();
        }

        public MessageEvent checkValid() {
            if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(event)) return null;
            if (TextUtils.isEmpty(avatar)) avatar = text.codec.StringDecoder.decode("");
            return this;
        }
    }

    public static class MessageImage implements ValidationUtils.Validatable {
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

        public MessageImage checkValid() {
            return TextUtils.isEmpty(url) || TextUtils.isEmpty(imageClass)
                    ? null
                    : this;
        }
    }
}
