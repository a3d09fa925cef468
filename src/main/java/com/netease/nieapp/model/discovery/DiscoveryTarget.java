package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ValidationUtils;

public class DiscoveryTarget implements ValidationUtils.Validatable {

    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_GAME = "game";

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "target_type")
    public String targetType;

    @at.a_2
    @at.c_2(a = "banner")
    public String banner;

    @at.a_2
    @at.c_2(a = "icon")
    public String icon;

    @at.a_2
    @at.c_2(a = "title")
    public String title;

    @at.a_2
    @at.c_2(a = "view_count")
    public int viewCount;

    @at.a_2
    @at.c_2(a = "entry")
    public Jumper entry;

    @at.a_2
    @at.c_2(a = "game")
    public GameInfo game;

    public DiscoveryTarget checkValid() {
        if (TextUtils.isEmpty(id) ||
                TextUtils.isEmpty(targetType) ||
                TextUtils.isEmpty(banner) ||
                TextUtils.isEmpty(icon) ||
                TextUtils.isEmpty(title) ||
                viewCount < 0 ||
                entry == null) {
            return null;
        }
        if (targetType.equals(text.codec.StringDecoder.decode("")) && (game == null || game.checkValid() == null)) {
            return null;
        }
        entry = entry.resolve();
        return this;
    }
}
