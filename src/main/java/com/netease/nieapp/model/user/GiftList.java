/*
 * Models a list of gifts read from JSON through Gson, with each Gift checked for required fields.
 * Calling validate on the list delegates to normalize, which replaces the gifts field with what
 * ParamChecker.validateNullableList returns. Calling validate on a Gift returns either the Gift
 * itself or null.
 */
package com.netease.nieapp.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;
import android.text.TextUtils;

import java.util.List;

public class GiftList extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("gifts")
    @Expose
    public List<Gift> gifts;

    public GiftList normalize() {
        gifts = ParamChecker.validateNullableList(gifts);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    public static class Gift implements ParamChecker.Validatable {

        @SerializedName("_id")
        @Expose
        public String id;

        @SerializedName("title")
        @Expose
        public String title;

        @SerializedName("act_key")
        @Expose
        public String actKey;

        @SerializedName("image")
        @Expose
        public String image;

        /**
         * Checks id, then actKey, then title. The first one that is null or empty is logged by
         * field name and makes the method return null, so a gift missing both actKey and title
         * logs only actKey. The image field is not checked.
         */
        public Gift nullIfInvalid() {
            if (TextUtils.isEmpty(id)) {
                ParamChecker.logWarning("id", id);
                return null;
            }

            if (TextUtils.isEmpty(actKey)) {
                ParamChecker.logWarning("actKey", actKey);
                return null;
            }

            if (TextUtils.isEmpty(title)) {
                ParamChecker.logWarning("title", title);
                return null;
            }

            return this;
        }

        @Override
        public Object validate() {
            return nullIfInvalid();
        }

    }

}
