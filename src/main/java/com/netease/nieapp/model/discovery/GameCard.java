package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ValidationUtils;

public class GameCard implements ValidationUtils.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "banner")
    public String banner;

    @at.a_2
    @at.c_2(a = "game_name")
    public String gameName;

    @at.a_2
    @at.c_2(a = "title")
    public String title;

    @at.a_2
    @at.c_2(a = "desc")
    public String desc;

    @at.a_2
    @at.c_2(a = "view_count")
    public int viewCount;

    @at.a_2
    @at.c_2(a = "entry")
    public Jumper entry;

    public GameCard checkValid() {
        if (TextUtils.isEmpty(banner) ||
                TextUtils.isEmpty(gameName) ||
                TextUtils.isEmpty(title) ||
                TextUtils.isEmpty(desc) ||
                viewCount < 0 ||
                entry == null) {
            return null;
        }
        entry = entry.resolve();
        return this;
    }
}
