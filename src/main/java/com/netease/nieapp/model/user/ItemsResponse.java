package com.netease.nieapp.model.user;

import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.BaseModel;

import java.util.ArrayList;

/**
 * Strict response: validate() returns null when any single item fails, dropping everything. An
 * absent list becomes an empty one and then passes.
 */
public class ItemsResponse extends BaseModel implements ParamChecker.Validatable {
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "items") @com.QDDQO.QDDQO.QDDQO.QDDQO public ArrayList<FeedItem> items;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "version") @com.QDDQO.QDDQO.QDDQO.QDDQO public String version;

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
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "_id") @com.QDDQO.QDDQO.QDDQO.QDDQO public String itemId;
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "content") @com.QDDQO.QDDQO.QDDQO.QDDQO public String content;
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "time") @com.QDDQO.QDDQO.QDDQO.QDDQO public long time;
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "image") @com.QDDQO.QDDQO.QDDQO.QDDQO public ImageRef image;
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "detail") @com.QDDQO.QDDQO.QDDQO.QDDQO public String detail;
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "entry") @com.QDDQO.QDDQO.QDDQO.QDDQO public Jumper entry;

        /**
         * Returns null when id or content is empty. A negative time is logged and reset to 0, and
         * an image missing url or class is dropped. entry is replaced by whatever its normalize()
         * returns.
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

    /**
     * Image reference. url is checked before className, so when both are missing only url is
     * logged.
     */
    public static class ImageRef implements ParamChecker.Validatable {
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "url") @com.QDDQO.QDDQO.QDDQO.QDDQO public String url;
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "class") @com.QDDQO.QDDQO.QDDQO.QDDQO public String className;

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
