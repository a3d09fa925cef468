package com.netease.nieapp.model.news;

import at.JsonField;
import at.SerializedName;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

public class AlbumNewsList extends BaseResponse implements ValidationUtils.Validatable {

    @JsonField
    @SerializedName("albums")
    public AlbumNews[] albums;

    @Override
    public Object validate() {
        return checkValid();
    }

    public AlbumNewsList checkValid() {
        if (albums == null) {
            albums = new AlbumNews[0];
        }

        for (AlbumNews album : albums) {
            if (album == null || album.checkValid() == null) {
                return null;
            }
        }

        return this;
    }
}
