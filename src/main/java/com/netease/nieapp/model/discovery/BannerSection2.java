package com.netease.nieapp.model.discovery;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class BannerSection2 implements ParamChecker.Validatable {
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "title")
    public String title;

    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "entry")
    public Jumper entry;

    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "banners")
    public BannerCard[] banners;

    /**
     * Never returns null: a missing title or entry is logged and replaced with an empty value. A
     * gift section is therefore dropped from the page's fields only when it is null.
     */
    public BannerSection2 normalize() {
        title = ParamChecker.nullToEmpty(title, "title");
        if (entry == null) {
            ParamChecker.logError("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }
        banners = ParamChecker.validateArray(banners, BannerCard.class);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
