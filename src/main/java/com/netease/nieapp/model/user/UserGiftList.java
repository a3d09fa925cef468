package com.netease.nieapp.model.user;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

public class UserGiftList extends BaseResponse implements ValidationUtils.Validatable {
    @at.a_2
    @at.c_2(a = "gifts")
    public GiftItem[] gifts;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserGiftList checkValid() {
        if (gifts == null) gifts = new GiftItem[0];
        for (GiftItem u : gifts) {
            if (u.checkValid() == null) return null;
        }
        return this;
    }

    public static class GiftItem implements ValidationUtils.Validatable {
        @at.a_2
        @at.c_2(a = "_id")
        public String id;
        @at.a_2
        @at.c_2(a = "act_key")
        public String actKey;
        @at.a_2
        @at.c_2(a = "title")
        public String title;
        @at.a_2
        @at.c_2(a = "image")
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
