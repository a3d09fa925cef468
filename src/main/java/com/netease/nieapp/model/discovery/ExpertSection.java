package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ValidationUtils;

public class ExpertSection implements ValidationUtils.Validatable {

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
    @at.c_2(a = "help_list")
    public ExpertItem[] helpList;

    public ExpertSection checkValid() {
        if (TextUtils.isEmpty(title) || entry == null) {
            return null;
        }
        entry = entry.resolve();
        if (helpList == null) {
            helpList = new ExpertItem[0];
        }
        for (ExpertItem item : helpList) {
            if (item.checkValid() == null) {
                return null;
            }
        }

        return this;
    }
}
