/*
 * RegionRole extends Role with banner, column and entrance arrays read from the same JSON keys
 * that Common uses. It folds their validation into Role's normalize, and validate simply calls
 * normalize. The parent's normalize must pass first. The arrays are then defaulted to empty and
 * checked element by element, and the first failing element rejects the role, as in
 * Common.checkValid.
 */
package com.netease.nieapp.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.Role;

public class RegionRole extends Role {
    @Expose
    @SerializedName("banners")
    public Banner[] banners2;

    @Expose
    @SerializedName("columns")
    public Column[] columns2;

    @Expose
    @SerializedName("entrances")
    public Entrance[] entrances2;

    @Override
    public Object validate() {
        return normalize();
    }

    @Override
    public Role normalize() {
        // If the parent rejects the role, the method returns at once and leaves the arrays
        // untouched, including any nulls.
        if (super.normalize() == null) return null;

        if (banners2 == null)
            banners2 = new Banner[0];
        for (Banner banner : banners2) {
            if (banner.checkValid() == null) return null;
        }

        if (columns2 == null)
            columns2 = new Column[0];
        for (Column column : columns2) {
            if (column.checkValid() == null) return null;
        }

        if (entrances2 == null)
            entrances2 = new Entrance[0];
        for (Entrance entrance : entrances2) {
            if (entrance.checkValid() == null) return null;
        }
        return this;
    }
}
