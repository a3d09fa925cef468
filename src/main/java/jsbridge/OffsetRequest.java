package jsbridge;

import com.netease.nieapp.util.ValidationUtils;

public class OffsetRequest extends BaseRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "offset")
    public Offset offset;

    @Override
    public Object validate() {
        return normalize();
    }

    public OffsetRequest normalize() {
        if (ValidationUtils.isInvalid(offset)) {
            return null;
        }
        return this;
    }


    public static class Offset implements ValidationUtils.Validatable {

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

        public Offset normalize() {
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
