/*
 * Carries an image preview request: gallery items, a starting index and an optional offset sent as
 * a JSON string. sanitize checks each item through withDefaults and rejects a negative index. It
 * then parses the offset into an inner ImageFrame, whose own sanitize rejects negative bounds or a
 * non-positive pixel ratio. The parsed frame is stored in offsetInfo, which has no serialized
 * name.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.model.ImageGallery.ImageGalleryItem;

public class ImagePreviewParam implements Validatable {
    @SerializedName("images")
    @Expose
    public ImageGalleryItem[] images;
    @SerializedName("index")
    @Expose
    public int index;
    @SerializedName("offset")
    @Expose
    public String offset;
    /**
     * Stays null when offset is absent, when parsing yields null, or when the frame fails its
     * checks; in each of these cases the request is still accepted.
     */
    public ImageFrame offsetInfo;

    @Override
    public Object validate() {
        return sanitize();
    }

    public ImagePreviewParam sanitize() {
        if (images == null) {
            images = new ImageGalleryItem[0];
        }
        // A null array is replaced by an empty one first, so this loop never dereferences null;
        // any item whose withDefaults returns null rejects the whole preview.
        for (ImageGalleryItem image : images) {
            if (image.withDefaults() == null) {
                ParamChecker.logWarning("images", "invalid");
                return null;
            }
        }
        if (index < 0) {
            ParamChecker.logWarning("index", "error");
            return null;
        }
        // The offset arrives as a JSON string and is parsed into a frame.
        if (offset != null) {
            offsetInfo = ((new JsonHelper()).fromJson(offset, ImageFrame.class));
            if (offsetInfo != null) {
                // A rejected frame sets offsetInfo back to null rather than rejecting the request.
                offsetInfo = offsetInfo.sanitize();
            }
        }
        return this;
    }

    public class ImageFrame implements Validatable {
        @SerializedName("pixelRatio")
        @Expose
        public float pixelRatio;
        @SerializedName("left")
        @Expose
        public int left;
        @SerializedName("top")
        @Expose
        public int top;
        @SerializedName("width")
        @Expose
        public int width;
        @SerializedName("height")
        @Expose
        public int height;

        @Override
        public Object validate() {
            return sanitize();
        }

        public ImageFrame sanitize() {
            if (left < 0) {
                ParamChecker.logWarning("left", "" + left);
                return null;
            }
            if (top < 0) {
                ParamChecker.logWarning("top", "" + top);
                return null;
            }
            if (width < 0) {
                ParamChecker.logWarning("width", "" + width);
                return null;
            }
            if (height < 0) {
                ParamChecker.logWarning("height", "" + height);
                return null;
            }
            // Zero is refused as well as negative values; for example, pixelRatio 0 returns null
            // while 1.5 passes.
            if (pixelRatio <= 0) {
                ParamChecker.logWarning("pixelRatio", "" + pixelRatio);
                return null;
            }
            return this;
        }
    }
}
