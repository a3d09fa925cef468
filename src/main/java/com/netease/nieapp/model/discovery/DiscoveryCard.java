package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ValidationUtils;

public class DiscoveryCard implements ValidationUtils.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "cover_url")
    public String coverUrl;

    @at.a_2
    @at.c_2(a = "title")
    public String title;

    @at.a_2
    @at.c_2(a = "entry")
    public Jumper entry;

    public DiscoveryCard checkValid() {
        if (ValidationUtils.isInvalid(entry) ||
                TextUtils.isEmpty(id) ||
                TextUtils.isEmpty(coverUrl) ||
                TextUtils.isEmpty(title)) {
            return null;
        }
        return this;
    }
}
