package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ValidationUtils;

public class BannerCard implements ValidationUtils.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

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

    public BannerCard checkValid() {
        if (TextUtils.isEmpty(banner) ||
                TextUtils.isEmpty(icon) ||
                TextUtils.isEmpty(title) ||
                viewCount < 0 ||
                entry == null) {
            return null;
        }
        entry = entry.resolve();
        return this;
    }
}
