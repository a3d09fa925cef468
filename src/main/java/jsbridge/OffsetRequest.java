/*
 * Bridge request wrapping a screen rectangle with a pixel ratio. normalize rejects the request
 * when ParamChecker.isInvalid flags the nested Offset.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class OffsetRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("offset")
    public Offset offset;

    @Override
    public Object validate() {
        return normalize();
    }

    public OffsetRequest normalize() {
        if (ParamChecker.isInvalid(offset)) {
            return null;
        }
        return this;
    }


    /**
     * Offset.normalize rejects negative coordinates or size and a pixel ratio of zero or less.
     */
    public static class Offset implements ParamChecker.Validatable {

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

        /**
         * An absent key leaves this float at 0, which normalize rejects, so the ratio must always
         * be sent.
         */
        @Expose
        @SerializedName("pixelRatio")
        public float pixelRatio;

        @Override
        public Object validate() {
            return normalize();
        }

        public Offset normalize() {
            // Zero width or height is allowed. For example, left 0, top 10, width 0, height 0,
            // pixelRatio 2 passes, while top -1 fails.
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
