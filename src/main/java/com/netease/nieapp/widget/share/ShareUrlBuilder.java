/*
 * Builds an mqqapi share URI. The target type picks the path and fixed query parameters follow.
 * The link, title, description and image URL are each Base64-encoded and appended, and build
 * parses the finished string.
 */
package com.netease.nieapp.widget.share;

import android.net.Uri;
import android.util.Base64;

public class ShareUrlBuilder {
    private StringBuilder url;

    public ShareUrlBuilder(int targetType, String shareId, String linkUrl,
            String title, String description, String imageUrl) {
        // target type 1 shares to QZone, anything else to a friend
        if (targetType == 1) {
            url = new StringBuilder("mqqapi://share/to_qzone");
        } else {
            url = new StringBuilder("mqqapi://share/to_fri");
        }
        url.append("?src_type=app&version=1&file_type=news");
        // shareId goes in as given, without encoding.
        url.append("&share_id=").append(shareId);
        appendParam("url", linkUrl);
        appendParam("title", title);
        appendParam("description", description);
        appendParam("image_url", imageUrl);
    }

    /**
     * Each value is Base64-encoded from its bytes in the platform default charset. NO_WRAP keeps
     * line breaks out of the URI, and a null value becomes an empty one, giving "name=".
     */
    private void appendParam(String name, String value) {
        url.append("&");
        url.append(name).append("=");
        if (value == null) {
            value = "";
        }
        url.append(Base64.encodeToString(value.getBytes(), Base64.NO_WRAP));
    }

    public Uri build() {
        return Uri.parse(url.toString());
    }
}
