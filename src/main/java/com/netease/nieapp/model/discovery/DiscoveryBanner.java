package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ValidationUtils;

public class DiscoveryBanner implements ValidationUtils.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "banner_url")
    public String bannerUrl;

    @at.a_2
    @at.c_2(a = "begin_time")
    public long beginTime;

    @at.a_2
    @at.c_2(a = "end_time")
    public long endTime;

    @at.a_2
    @at.c_2(a = "entry")
    public Jumper entry;

    @at.a_2
    @at.c_2(a = "title")
    public String title;

    @at.a_2
    @at.c_2(a = "view_count")
    public int viewCount;

    public DiscoveryBanner checkValid() {
        if (TextUtils.isEmpty(id) ||
                TextUtils.isEmpty(bannerUrl) ||
                beginTime <= 0 ||
                endTime <= 0 ||
                beginTime >= endTime ||
                entry == null ||
                TextUtils.isEmpty(title) ||
                viewCount < 0) {
            return null;
        }
        entry = entry.resolve();
        return this;
    }
}
