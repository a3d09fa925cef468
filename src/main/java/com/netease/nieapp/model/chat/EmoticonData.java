/*
 * Describes an emoticon by subtype and numeric id. The factory "of" builds one without checking
 * it, and checkValid returns null unless the subtype is "baozi" and the id lies in 0 to 8.
 */
package com.netease.nieapp.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

public class EmoticonData implements ParamChecker.Validatable {

    @SerializedName("sub-type")
    @Expose
    public String subType;

    @SerializedName("id")
    @Expose
    public int emoticonId;

    public static EmoticonData of(String subType, int id) {
        EmoticonData data = new EmoticonData();
        data.subType = subType;
        data.emoticonId = id;
        return data;
    }

    public EmoticonData checkValid() {
        if (!"baozi".equals(subType)) {
            ParamChecker.logWarning("subType", subType);
            return null;
        }
        // Both bounds are inclusive, which gives nine usable ids; for example 8 passes, while 9 or
        // -1 returns null.
        if (emoticonId < 0 || emoticonId > 8) {
            ParamChecker.logWarning("id", emoticonId + "");
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return checkValid();
    }
}
