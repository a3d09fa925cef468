/*
 * Gson-mapped discovery page holding a banner array, raw article JSON, named sections and a fields
 * list of section keys. normalize checks the banners through ParamChecker.validateArray and parses
 * the raw articles into parsedArticles with BaseNews.parseNewsList. It then filters fields so that
 * only keys listed in TYPES remain, and only when their section object is present and validates to
 * non-null. Each section's normalize or checkValid runs inside that filter, so it runs only when
 * the section's key appears in fields. validate returns normalize's result, which is always this.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.JsonElement;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DiscoveryPage extends BaseModel implements ParamChecker.Validatable {

    /**
     * These are the keys accepted in fields, and any other key is removed. The list comes from
     * Arrays.asList, so its size is fixed.
     */
    public static final List<String> TYPES = Arrays.asList("activity", "expert", "video", "gift", "treasure");

    private static final String TAG = DiscoveryPage.class.getSimpleName();

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("expert")
    public ExpertSection expert;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("articles")
    public ArrayList<JsonElement> articles;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("articles_parsed")
    public ArrayList<BaseNews> parsedArticles;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("banners")
    public BannerItem[] banners;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("fields")
    public ArrayList<String> fields;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("activity")
    public BannerSection activity;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("treasure")
    public GameBannerSection treasure;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("gift")
    public GiftSection gift;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("video")
    public VideoSection video;

    public DiscoveryPage normalize() {
        banners = ParamChecker.validateArray(banners, BannerItem.class);
        parsedArticles = BaseNews.parseNewsList(articles);
        // A missing fields list becomes empty, so the loop below runs zero times and no section is
        // checked.
        if (fields == null) {
            fields = new ArrayList<>();
        }
        // Drop unknown fields and fields whose section fails validation
        Iterator<String> iterator = fields.iterator();
        // Entries are removed through Iterator.remove, which keeps the traversal valid while
        // entries are dropped.
        while (iterator.hasNext()) {
            String field = iterator.next();
            if (!TYPES.contains(field)) {
                ParamChecker.logWarning("field moved", field);
                iterator.remove();
                // Skipping here means the switch only sees keys from TYPES, so it needs no default
                // branch. Example: fields ["video", "news", "gift"] with gift null leaves
                // ["video"] when the video section normalizes to non-null.
                continue;
            }
            switch (field) {
                case "expert":
                    // The section's checkValid() result is only tested for null and is not stored
                    // back. A duplicate key normalizes the same section again and is checked on
                    // its own.
                    if (expert == null || expert.checkValid() == null) {
                        ParamChecker.logWarning("expert", "invalid");
                        iterator.remove();
                    }
                    break;
                case "activity":
                    // The section's normalize result is only tested for null, and the field keeps
                    // the original object either way.
                    if (activity == null || activity.normalize() == null) {
                        ParamChecker.logWarning("activity", "invalid");
                        iterator.remove();
                    }
                    break;
                case "video":
                    if (video == null || video.normalize() == null) {
                        ParamChecker.logWarning("video", "invalid");
                        iterator.remove();
                    }
                    break;
                case "gift":
                    if (gift == null || gift.normalize() == null) {
                        ParamChecker.logWarning("gift", "invalid");
                        iterator.remove();
                    }
                    break;
                case "treasure":
                    if (treasure == null || treasure.normalize() == null) {
                        ParamChecker.logWarning("treasure", "invalid");
                        iterator.remove();
                    }
                    break;
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
