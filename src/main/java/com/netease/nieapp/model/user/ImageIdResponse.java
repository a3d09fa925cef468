/*
 * Holds an image id parsed from JSON; validate delegates to checkImageId, which logs a warning and
 * returns null when the id is null or empty, else returns this same object.
 */
package com.netease.nieapp.model.user;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;

public class ImageIdResponse extends BaseModel implements ParamChecker.Validatable {
    @com.google.gson.annotations.SerializedName("image_id") @com.google.gson.annotations.Expose public String imageId;

    public ImageIdResponse checkImageId() {
        if (TextUtils.isEmpty(imageId)) {
            ParamChecker.logWarning("imageId", imageId);
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return checkImageId();
    }
}
