package com.netease.nieapp.model;

import android.text.TextUtils;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;

import java.util.Iterator;
import java.util.List;

public class ShareInfo {

    @OQ00Q(QDDQO = "allowed_platforms")
    @QDDQO
    public List<String> allowedPlatforms;

    @OQ00Q(QDDQO = "from")
    @QDDQO
    public String from;

    @OQ00Q(QDDQO = "content")
    @QDDQO
    public String content;

    @OQ00Q(QDDQO = "title")
    @QDDQO
    public String title;

    @OQ00Q(QDDQO = "url")
    @QDDQO
    public String url;

    @OQ00Q(QDDQO = "brief")
    @QDDQO
    public String brief;

    @OQ00Q(QDDQO = "icon")
    @QDDQO
    public String icon;

    @OQ00Q(QDDQO = "style")
    @QDDQO
    public String style;

    @OQ00Q(QDDQO = "entry")
    @QDDQO
    public Jumper entry;

    protected void normalize() {
        if (entry != null) {
            entry = entry.normalize();
        }

        if (TextUtils.isEmpty(from) && entry != null) {
            from = entry.type;
        }

        if (TextUtils.isEmpty(from)) {
            from = "unknown";
        }

        if (!"circle".equals(style)) {
            style = "square";
        }

        if (TextUtils.isEmpty(icon)) {
            icon = "http://res.app.example/s1_platform/icon/app.jpg";
        }

        if (TextUtils.isEmpty(title)) {
            title = content;
            content = null;
        }

        if (allowedPlatforms != null) {
            Iterator<String> iterator = allowedPlatforms.iterator();

            while (iterator.hasNext()) {
                String next = iterator.next();

                if (!next.equals("wechat_timelines") &&
                        !next.equals("wechat_friends") &&
                        !next.equals("yixin_timelines") &&
                        !next.equals("yixin_friends") &&
                        !next.equals("qq_friends") &&
                        !next.equals("weibo_timelines") &&
                        !next.equals("friend")) {
                    iterator.remove();
                }
            }
        }

        if (brief == null) {
            brief = "";
        }
    }
}
