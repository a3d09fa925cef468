/*
 * Bridge request that tags an item id with one of two allowed tags.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class TagRequest implements ParamChecker.Validatable {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("tag")
    @Expose
    public String tag;

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * Returns null on an empty id or tag, then on any tag other than exactly "pk-0" or "pk-1". The
     * comparison is case-sensitive, so "PK-0" fails.
     */
    public TagRequest normalize() {
        if(StringUtils.isEmpty(id) || StringUtils.isEmpty(tag)){
            ParamChecker.logWarning("id or tag","id: "+id+", tag: "+tag);
            return null;
        }
        if(!tag.equals("pk-0") && !tag.equals("pk-1")){
            ParamChecker.logWarning("tag",tag);
            return null;
        }
        return this;
    }
}
