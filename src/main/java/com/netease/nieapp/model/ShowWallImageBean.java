package com.netease.nieapp.model;

import at.Expose;

import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.util.DataValidator;

public class ShowWallImageBean extends BaseResponse implements DataValidator.Validatable {
    @Expose
    @at.SerializedName(a = "image")
    public ShowWallImage image;

    public ShowWallImageBean sanitize() {
        // The field is replaced by whatever check() returns; a missing image or a null result
        // rejects the whole bean.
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
