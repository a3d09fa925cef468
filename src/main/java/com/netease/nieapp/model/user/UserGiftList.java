/*
 * Wraps a response that lists gifts and checks it after parsing. checkValid turns a missing array
 * into an empty one and rejects the whole list as soon as one GiftItem fails its own check. A
 * GiftItem needs a non-empty id, actKey and title, while image is not checked at all.
 */
package com.netease.nieapp.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

public class UserGiftList extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("gifts")
    public GiftItem[] gifts;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserGiftList checkValid() {
        if (gifts == null) gifts = new GiftItem[0];
        for (GiftItem u : gifts) {
            // A bad gift discards the list instead of being skipped, so an empty list passes but a
            // list of one good and one bad gift returns null.
            if (u.checkValid() == null) return null;
        }
        return this;
    }

    public static class GiftItem implements ParamChecker.Validatable {
        @Expose
        @SerializedName("_id")
        public String id;
        @Expose
        @SerializedName("act_key")
        public String actKey;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("image")
        public String image;

        @Override
        public Object validate() {
            return checkValid();
        }

        public GiftItem checkValid() {
            return TextUtils.isEmpty(id) || TextUtils.isEmpty(actKey) || TextUtils.isEmpty(title)
                    ? null
                    : this;
        }

    }
}
