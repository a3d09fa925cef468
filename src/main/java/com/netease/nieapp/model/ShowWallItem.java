/*
 * Wraps a single image from a show-wall response. normalize replaces the image with the result of
 * its own check and rejects the item when the image is missing or fails that check.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.util.ParamChecker;

public class ShowWallItem extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("image")
    public ShowWallImage image;

    @Override
    public Object validate() {
        return normalize();
    }

    public ShowWallItem normalize() {
        if (image == null) {
            return null;
        }

        image = image.check();

        if (image == null) {
            return null;
        }

        return this;
    }

}
