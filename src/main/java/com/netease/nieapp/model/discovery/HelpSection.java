package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class HelpSection implements ParamChecker.Validatable {

    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "title")
    public String title;

    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "entry")
    public Jumper entry;

    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "help_list")
    public ExpertArticle[] helpList;

    // Returns null when the title or entry is missing or any listed article is invalid
    public HelpSection normalize() {
        // TextUtils.isEmpty treats an empty title like a null one, and both reject the section.
        if (TextUtils.isEmpty(title) || entry == null) {
            return null;
        }
        entry = entry.normalize();
        // A null list becomes empty so the loop can run. A single invalid article rejects the
        // whole section, not just that article.
        if (helpList == null) {
            helpList = new ExpertArticle[0];
        }
        for (ExpertArticle item : helpList) {
            if (item.normalize() == null) {
                return null;
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
