/*
 * Validates a feed-style response made of items plus a version string. validate delegates to
 * validateItems, which first turns a missing list into an empty one and then runs each FeedItem's
 * checkFields. One item lacking an id or content makes the whole response null.
 * FeedItem.checkFields also repairs what it can in place: a negative time becomes 0, an image
 * failing ImageRef.checkFields is dropped, and a present entry is replaced by its normalize
 * result.
 */
package com.netease.nieapp.model.user;

import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.BaseModel;

import java.util.ArrayList;

public class ItemsResponse extends BaseModel implements ParamChecker.Validatable {
    @com.google.gson.annotations.SerializedName("items") @com.google.gson.annotations.Expose public ArrayList<FeedItem> items;
    @com.google.gson.annotations.SerializedName("version") @com.google.gson.annotations.Expose public String version;

    /**
     * Returns this with an empty list when items is absent, so an absent or empty list passes.
     */
    public ItemsResponse validateItems() {
        if (items == null) {
            items = new ArrayList<FeedItem>();
        }
        // A single invalid item invalidates the whole response
        for (final FeedItem item : items) {
            final FeedItem validItem = item.checkFields();
            if (validItem == null || validItem.checkFields() == null) {
                return null;
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return validateItems();
    }

    public static class FeedItem implements ParamChecker.Validatable {
        @com.google.gson.annotations.SerializedName("_id") @com.google.gson.annotations.Expose public String itemId;
        @com.google.gson.annotations.SerializedName("content") @com.google.gson.annotations.Expose public String content;
        @com.google.gson.annotations.SerializedName("time") @com.google.gson.annotations.Expose public long time;
        @com.google.gson.annotations.SerializedName("image") @com.google.gson.annotations.Expose public ImageRef image;
        @com.google.gson.annotations.SerializedName("detail") @com.google.gson.annotations.Expose public String detail;
        @com.google.gson.annotations.SerializedName("entry") @com.google.gson.annotations.Expose public Jumper entry;

        /**
         * Checks id before content, so only the first missing field is logged as a warning. Other
         * faults never reject the item: for example time -5 is logged as an error and stored as 0.
         */
        public FeedItem checkFields() {
            if (StringUtils.isEmpty(itemId)) {
                ParamChecker.logWarning("id", itemId);
                return null;
            }

            if (StringUtils.isEmpty(content)) {
                ParamChecker.logWarning("content", content);
                return null;
            }

            if (time < 0) {
                ParamChecker.logError("time", time + "");
                time = 0;
            }

            if (image != null && image.checkFields() == null) {
                image = null;
            }

            if (entry != null) {
                entry = entry.normalize();
            }

            return this;
        }

        @Override
        public Object validate() {
            return checkFields();
        }
    }

    public static class ImageRef implements ParamChecker.Validatable {
        @com.google.gson.annotations.SerializedName("url") @com.google.gson.annotations.Expose public String url;
        @com.google.gson.annotations.SerializedName("class") @com.google.gson.annotations.Expose public String className;

        /**
         * Requires both url and className; url is checked first, so when both are empty only the
         * url warning is logged.
         */
        public ImageRef checkFields() {
            if (StringUtils.isEmpty(url)) {
                ParamChecker.logWarning("url", url);
                return null;
            } else if (StringUtils.isEmpty(className)) {
                ParamChecker.logWarning("cls", className);
                return null;
            }
            return this;
        }

        @Override
        public Object validate() {
            return checkFields();
        }
    }
}
