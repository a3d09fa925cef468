/*
 * Holds a help item from an expert, with game id and name, list banner, topic, description, the
 * expert as a NieUser, and a view count. Validation requires the text fields and a valid expert,
 * and treats only the description as optional.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ParamChecker;

public class ExpertItem implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("game_id")
    public String gameId;

    @Expose
    @SerializedName("game_name")
    public String gameName;

    @Expose
    @SerializedName("list_banner")
    public String listBanner;

    @Expose
    @SerializedName("topic")
    public String topic;

    @Expose
    @SerializedName("expert_desc")
    public String expertDesc;

    @Expose
    @SerializedName("expert")
    public NieUser expert;

    @Expose
    @SerializedName("view_count")
    public int viewCount;

    public ExpertItem checkValid() {
        if (TextUtils.isEmpty(id) ||
                TextUtils.isEmpty(gameId) ||
                TextUtils.isEmpty(gameName) ||
                TextUtils.isEmpty(listBanner) ||
                TextUtils.isEmpty(topic) ||
                expert == null ||
                expert.checkValid() == null ||
                viewCount < 0) {
            return null;
        }
        // The description is optional; a null value is replaced through ParamChecker.nullToEmpty
        // instead of rejecting the item.
        expertDesc = ParamChecker.nullToEmpty(expertDesc, "expertDesc");
        return this;
    }
}
