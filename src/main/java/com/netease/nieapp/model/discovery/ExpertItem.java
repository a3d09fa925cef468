package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ValidationUtils;

public class ExpertItem implements ValidationUtils.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "game_id")
    public String gameId;

    @at.a_2
    @at.c_2(a = "game_name")
    public String gameName;

    @at.a_2
    @at.c_2(a = "list_banner")
    public String listBanner;

    @at.a_2
    @at.c_2(a = "topic")
    public String topic;

    @at.a_2
    @at.c_2(a = "expert_desc")
    public String expertDesc;

    @at.a_2
    @at.c_2(a = "expert")
    public NieUser expert;

    @at.a_2
    @at.c_2(a = "view_count")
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
        expertDesc = ValidationUtils.orEmpty(expertDesc);
        return this;
    }
}
