package jsbridge;

import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.ValidationUtils;

public class ImagePreview implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "images")
    public ImageGallery.ImageGalleryItem[] images;

    @at.a_2
    @at.c_2(a = "index")
    public int index;

    @at.a_2
    @at.c_2(a = "offset")
    public String offset;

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
            if (interviewImage.normalize() == null) {
                return null;
            }
        }
        if (index < 0) {
            return null;
        }
        if (offset != null) {
            offsetRect = new GsonHelper().fromJson(offset, OffsetRect.class);
            if (offsetRect != null) {
                offsetRect = offsetRect.normalize();
            }
        }
        return this;
    }

    public class OffsetRect implements ValidationUtils.Validatable {

        @at.a_2
        @at.c_2(a = "left")
        public int left;

        @at.a_2
        @at.c_2(a = "top")
        public int top;

        @at.a_2
        @at.c_2(a = "width")
        public int width;

        @at.a_2
        @at.c_2(a = "height")
        public int height;

        @at.a_2
        @at.c_2(a = "pixelRatio")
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
