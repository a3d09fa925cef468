/*
 * Cleans a deserialized album list in place. normalize keeps only entries that are non-null and
 * whose own normalize gives a non-null result, stores the survivors back into albums, and returns
 * this, which validate hands back.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class AlbumListResponse extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("albums")
    @com.google.gson.annotations.Expose
    public AlbumNews[] albums;

    public AlbumListResponse normalize() {
        ArrayList<AlbumNews> validatedAlbums = new ArrayList<>();
        if (albums != null) {
            for (AlbumNews news : albums) {
                // The original entry is kept, not the normalize result. For example, [a, null, b]
                // with b rejected becomes [a], and a null albums becomes an empty array.
                if (news != null && news.normalize() != null) {
                    validatedAlbums.add(news);
                }
            }
        }
        albums = validatedAlbums.toArray(new AlbumNews[validatedAlbums.size()]);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
