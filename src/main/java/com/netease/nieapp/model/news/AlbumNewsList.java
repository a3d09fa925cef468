/*
 * Response model for album news under the "albums" JSON key; validate delegates to checkValid,
 * which treats a missing array as empty so an empty response still passes.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

public class AlbumNewsList extends BaseResponse implements ParamChecker.Validatable {

    @Expose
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
            // Any null album, or one whose normalize() returns null, rejects the whole response
            // rather than being skipped.
            if (album == null || album.normalize() == null) {
                return null;
            }
        }

        return this;
    }
}
