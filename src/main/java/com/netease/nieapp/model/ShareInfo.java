/*
 * Gson-mapped share payload whose normalize fills defaults so from, style, icon, title and brief
 * can be read without null checks. from falls back to the entry's type and then to unknown, and a
 * missing icon gets a fixed default address. It must be called after deserialization and before
 * use.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;


import java.util.Iterator;
import java.util.List;

public class ShareInfo {

    @SerializedName("allowed_platforms")
    @Expose
    public List<String> allowedPlatforms;

    @SerializedName("from")
    @Expose
    public String from;

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("brief")
    @Expose
    public String brief;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("style")
    @Expose
    public String style;

    @SerializedName("entry")
    @Expose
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

        // Any style other than circle, including null, becomes square.
        if (!"circle".equals(style)) {
            style = "square";
        }

        if (TextUtils.isEmpty(icon)) {
            icon = "http://res.app.example/s1_platform/icon/app.jpg";
        }

        // A share with content but no title uses the content as its title and clears content, e.g.
        // an empty title and content "hi" give title "hi" and content null.
        if (TextUtils.isEmpty(title)) {
            title = content;
            content = null;
        }

        // Filters in place down to seven recognized platform names, so the list must support
        // removal; a null list is left null.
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
