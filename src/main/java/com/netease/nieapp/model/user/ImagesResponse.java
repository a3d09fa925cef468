/*
 * Wraps a JSON images list; validate runs sanitize, which swaps in what
 * ParamChecker.validateNullableList returns for the list and always returns this object, never
 * null.
 */
package com.netease.nieapp.model.user;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;

import java.util.ArrayList;

public class ImagesResponse extends BaseModel implements ParamChecker.Validatable {
    @com.google.gson.annotations.SerializedName("images") @com.google.gson.annotations.Expose public ArrayList<Image> images;

    public ImagesResponse sanitize() {
        images = ParamChecker.validateNullableList(images);
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
