package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ValidationUtils;

public class ActivitySection implements ValidationUtils.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "title")
    public String title;

    @at.a_2
    @at.c_2(a = "entry")
    public Jumper entry;

    @at.a_2
    @at.c_2(a = "banners")
    public DiscoveryTarget[] banners;

    public ActivitySection checkValid() {
        if (TextUtils.isEmpty(title) || entry == null) {
            return null;
        }
        entry = entry.resolve();
        if (banners == null) {
            banners = new DiscoveryTarget[0];
        }
        for (DiscoveryTarget item : banners) {
            if (item.checkValid() == null) {
                return null;
            }
        }

        return this;
    }
}
