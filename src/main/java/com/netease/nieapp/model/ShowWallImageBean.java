/*
 * Wraps one show-wall image response and accepts it only when the image is present and its check
 * passes.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.util.ParamChecker;

public class ShowWallImageBean extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("image")
    public ShowWallImage image;

    public ShowWallImageBean sanitize() {
        // The image is replaced by the result of check, and a null result rejects the bean.
        if (image == null || (image = image.check()) == null) {
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

}
