/*
 * Expert-written article card with author details. sanitize, reached through validate, returns
 * null when the id or game id is empty, or when the expert is missing or fails its own sanitize.
 * Only after those checks pass are the text fields defaulted to empty strings and a negative view
 * count reset to 0.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.model.user.BasicUser;

public class ExpertArticle implements ParamChecker.Validatable {
    @SerializedName("_id")
    @Expose
    public String articleId;

    @SerializedName("list_banner")
    @Expose
    public String listBanner;

    @SerializedName("view_count")
    @Expose
    public int viewCount;

    // 标题
    @SerializedName("topic")
    @Expose
    public String topic;

    // 游戏名
    @SerializedName("game_name")
    @Expose
    public String gameName;

    @SerializedName("game_id")
    @Expose
    public String gameId;

    // 作者个人简介
    @SerializedName("expert_desc")
    @Expose
    public String expertDesc;

    // 作者信息
    @SerializedName("expert")
    @Expose
    public BasicUser expert;

    @Override
    public Object validate() {
        return sanitize();
    }

    public ExpertArticle sanitize() {
        if (StringUtils.isEmpty(articleId)) {
            ParamChecker.logError("id", "null");
            return null;
        }

        // A missing game id is fatal here, while a missing game name below is only defaulted to an
        // empty string.
        if (StringUtils.isEmpty(gameId)) {
            ParamChecker.logError("gameId", "null");
            return null;
        }

        // The result of expert.sanitize is only tested for null, not stored, so the expert
        // reference is kept as parsed.
        if (expert == null || expert.sanitize() == null) {
            ParamChecker.logError("expert", "invalid");
            return null;
        }

        gameName = ParamChecker.nullToEmpty(gameName, "gameName");
        listBanner = ParamChecker.nullToEmpty(listBanner, "banner");
        topic = ParamChecker.nullToEmpty(topic, "topic");

        if (viewCount < 0) {
            ParamChecker.logWarning("viewCount", "" + viewCount);
            viewCount = 0;
        }

        expertDesc = ParamChecker.nullToEmpty(expertDesc, "desc");
        return this;

    }
}
