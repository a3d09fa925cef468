/*
 * Builds an ANDROID_PV_GENERIC event with a page id and a title, either given directly or derived
 * from a BaseActivity.
 */
package com.netease.nieapp.analytics.event;

import android.content.Intent;

import android.text.TextUtils;
import com.netease.nieapp.core.BaseActivity;

import java.util.HashMap;

public class PagePayload implements AnalyticsEvent {
    private HashMap<String, String> params;

    public PagePayload(BaseActivity activity) {
        // The page id is the activity's class name without the activity package prefix, so
        // com.netease.nieapp.activity.MainActivity gives MainActivity; a class in any other
        // package keeps its full name.
        this(resolvePageId(activity), resolveTitle(activity));
    }

    public PagePayload(String pageId, String title) {
        params = new HashMap<String, String>(2);
        params.put("page_id", pageId);
        params.put("title", title);
    }

    /**
     * Tries four sources in order and returns the first usable one: a non-empty action bar title,
     * a non-empty "title" intent extra, the activity title unless it is empty or equals a fixed
     * default string, and finally the page id.
     */
    private static String resolveTitle(BaseActivity activity) {
        String result;
        if (activity.getSupportActionBar() != null) {
            CharSequence titleObj = activity.getSupportActionBar().getTitle();
            if (titleObj != null) {
                result = titleObj.toString();
                if (!TextUtils.isEmpty((CharSequence) result)) {
                    return result;
                }
            }
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            result = intent.getStringExtra("title");
            if (!TextUtils.isEmpty((CharSequence) result)) {
                return result;
            }
        }

        CharSequence titleObj = activity.getTitle();
        if (!TextUtils.isEmpty(titleObj) && !(result = titleObj.toString()).equals("示例应用")) {
            return result;
        }

        return resolvePageId(activity);
    }

    private static String resolvePageId(BaseActivity activity) {
        return activity.getClass().getCanonicalName().replaceAll("^com.netease.nieapp.activity.", "");
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "ANDROID_PV_GENERIC";
    }
}
