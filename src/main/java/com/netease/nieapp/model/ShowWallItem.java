package com.netease.nieapp.model;

import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.util.ValidationUtils;

public class ShowWallItem extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "image")
    public ShowWallImage image;

    @Override
    public Object validate() {
        return normalize();
    }

    public ShowWallItem normalize() {
        if (image == null) {
            return null;
        }

        image = image.checkValid();

        if (image == null) {
            return null;
        }

        return this;
    }

}
