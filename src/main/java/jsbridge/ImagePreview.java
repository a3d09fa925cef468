/*
 * Bridge request to preview a set of gallery images starting at an index, with an optional screen
 * offset sent as a JSON string. normalize turns a missing image array into an empty one. It
 * rejects the request if any image's withDefaults returns null or the index is negative. It then
 * parses offset into the non-serialized offsetRect.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.ParamChecker;

public class ImagePreview implements ParamChecker.Validatable {

    @Expose
    @SerializedName("images")
    public ImageGallery.ImageGalleryItem[] images;

    @Expose
    @SerializedName("index")
    public int index;

    @Expose
    @SerializedName("offset")
    public String offset;

    /**
     * Not exposed to Gson. Only normalize fills it, from the offset string, and it stays null when
     * offset is absent, parses to null, or fails OffsetRect.normalize.
     */
    public OffsetRect offsetRect;

    @Override
    public Object validate() {
        return normalize();
    }

    public ImagePreview normalize() {
        if (images == null) {
            images = new ImageGallery.ImageGalleryItem[0];
        }
        for (ImageGallery.ImageGalleryItem interviewImage : images) {
            if (interviewImage.withDefaults() == null) {
                return null;
            }
        }
        // Only the lower bound is checked; the index is not compared with the array length here.
        if (index < 0) {
            return null;
        }
        if (offset != null) {
            offsetRect = new GsonHelper().fromJson(offset, OffsetRect.class);
            if (offsetRect != null) {
                // An invalid rectangle does not reject the request; offsetRect simply becomes
                // null.
                offsetRect = offsetRect.normalize();
            }
        }
        return this;
    }

    /**
     * Inner, non-static class. Its normalize rejects negative position or size and a pixel ratio
     * of zero or less. For example, width 0 passes but pixelRatio 0 fails.
     */
    public class OffsetRect implements ParamChecker.Validatable {

        @Expose
        @SerializedName("left")
        public int left;

        @Expose
        @SerializedName("top")
        public int top;

        @Expose
        @SerializedName("width")
        public int width;

        @Expose
        @SerializedName("height")
        public int height;

        @Expose
        @SerializedName("pixelRatio")
        public float pixelRatio;

        @Override
        public Object validate() {
            return normalize();
        }

        public OffsetRect normalize() {
            if (left < 0 || top < 0 || width < 0 || height < 0) {
                return null;
            }
            if (pixelRatio <= 0) {
                return null;
            }
            return this;
        }

    }

}
