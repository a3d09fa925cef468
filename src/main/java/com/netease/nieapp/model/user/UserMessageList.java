/*
 * Models a response of user messages and validates it bottom-up after Gson parsing.
 * UserMessageList.checkValid replaces a missing items list with an empty one and fails the whole
 * list when ParamChecker.isInvalid rejects any MessageItem. Each MessageItem in turn needs an id,
 * a content event that ParamChecker does not reject and a non-negative time. When an image or
 * comment target is present, it must pass its own check too. Each check returns the same object on
 * success and null on failure, and MessageEvent's check also fills in a default avatar.
 */
package com.netease.nieapp.model.user;

import text.codec.StringDecoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import android.support.annotation.Nullable;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class UserMessageList extends BaseResponse implements ParamChecker.Validatable {
    /**
     * version is carried through without any check.
     */
    @Expose
    @SerializedName("version")
    public String version;

    @Expose
    @SerializedName("items")
    public ArrayList<MessageItem> items;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserMessageList checkValid() {
        if (items == null) items = new ArrayList<>();
        for (MessageItem item : items) {
            // Returns on the first rejected item, so the list passes or fails as a whole.
            if (ParamChecker.isInvalid(item)) return null;
        }
        return this;
    }

    public static class MessageItem implements ParamChecker.Validatable {
        @Expose
        @SerializedName("_id")
        public String id;
        @Expose
        @SerializedName("content")
        public MessageEvent content;
        @Expose
        @SerializedName("time")
        public long time;
        @Expose
        @SerializedName("image")
        @Nullable
        public MessageImage image;
        @Expose
        @SerializedName("detail")
        @Nullable
        public String detail;
        @Expose
        @SerializedName("entry")
        @Nullable
        public Jumper entry;
        @Expose
        @SerializedName("comment_info")
        @Nullable
        public MessageTarget commentInfo;

        @Override
        public Object validate() {
            return checkValid();
        }

        /**
         * A time of 0 passes and only negative values fail. detail and entry are never inspected,
         * so any value, including null, is kept. image and commentInfo are optional: a null one
         * skips its check, but a present one that fails makes the message fail.
         */
        public MessageItem checkValid() {
            if (TextUtils.isEmpty(id) ||
                ParamChecker.isInvalid(content) ||
                time < 0 ||
                (image != null && image.checkValid() == null) ||
                (commentInfo != null && commentInfo.checkValid() == null)) return null;
            return this;
        }
    }

    public static class MessageTarget implements ParamChecker.Validatable {
        @Expose
        @SerializedName("target_id")
        public String targetId;
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("_id")
        public String id;

        @Override
        public Object validate() {
            return checkValid();
        }

        public MessageTarget checkValid() {
            // All three of id, type and targetId must be non-empty, and TextUtils.isEmpty treats
            // null and "" alike.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
                return null;
            }
            return this;
        }
    }

    public static class MessageEvent implements ParamChecker.Validatable {
        @Expose
        @SerializedName("text")
        @Nullable
        public String text;
        @Expose
        @SerializedName("event")
        public String event;
        @Expose
        @SerializedName("user_id")
        @Nullable
        public String userId;
        @Expose
        @SerializedName("avatar")
        @Nullable
        public String avatar;
        @Expose
        @SerializedName("nickname")
        public String nickname;

        @Override
        public Object validate() {
            return checkValid();
        }

        public MessageEvent checkValid() {
            // nickname and event are required, while text and userId are not checked.
            if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(event)) return null;
            // The avatar default is written only after the required fields have passed, so a
            // rejected event keeps its avatar untouched.
            if (TextUtils.isEmpty(avatar)) avatar = StringDecoder.decode("");
            return this;
        }
    }

    public static class MessageImage implements ParamChecker.Validatable {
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

        public MessageImage checkValid() {
            // Any non-empty imageClass passes, because it is not compared with NORMAL_TYPE or
            // AVATAR_TYPE.
            return TextUtils.isEmpty(url) || TextUtils.isEmpty(imageClass)
                    ? null
                    : this;
        }
    }
}
