/*
 * Bridge parameter wrapping a view rectangle in pixels plus a pixel ratio. sanitize passes the
 * nested ViewRect to ParamChecker.isInvalid and returns null with a warning when it reports
 * invalid. ViewRect.sanitize applies the same bound checks as the image preview frame.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;

public class ViewOffsetParam implements Validatable {
    @SerializedName("offset")
    @Expose
    public ViewRect offset;

    @Override
    public Object validate() {
        return sanitize();
    }

    public ViewOffsetParam sanitize() {
        // Whether a null offset counts as invalid is decided by ParamChecker.isInvalid, not here.
        if (ParamChecker.isInvalid(offset)) {
            ParamChecker.logWarning("offset", "invalid");
            return null;
        }
        return this;
    }

    public static class ViewRect implements Validatable {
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

        /**
         * Checks run in the order left, top, width, height, pixelRatio, and only the first failing
         * field is logged; zero sizes pass, so width 0 and height 0 are accepted.
         */
        public ViewRect sanitize() {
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
            if (pixelRatio <= 0) {
                ParamChecker.logWarning("pixelRatio", "" + pixelRatio);
                return null;
            }
            return this;
        }
    }
}
