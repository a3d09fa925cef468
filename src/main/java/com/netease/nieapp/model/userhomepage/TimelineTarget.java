package com.netease.nieapp.model.userhomepage;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class TimelineTarget implements ParamChecker.Validatable {

    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "type")
    public String type;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "title")
    public String title;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "icon")
    public String icon;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "images")
    public String[] images;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "image_count")
    public int imageCount;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "entry")
    public Jumper entry;

    /**
     * Never rejects the target itself. A null title becomes "", a null entry is replaced and a
     * null images array becomes empty.
     */
    public TimelineTarget normalize() {
        title = ParamChecker.nullToEmpty(title, "title");
        // A missing entry is logged and replaced with Jumper.createEmpty() rather than dropping
        // the target.
        if (entry == null) {
            ParamChecker.logError("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }
        // Unknown types are dropped.
        if (type != null && !"video".equals(type) && !"video_article".equals(type) && !"forum_thread".equals(type)) {
            ParamChecker.logError("type", type);
            type = null;
        }

        // imageCount is left as sent and is not checked against images.length.
        if (images == null) {
            images = new String[0];
        }

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
